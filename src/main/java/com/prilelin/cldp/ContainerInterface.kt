/*
 * Declares the operations a container exposes over pages and their cells: loading, reloading and
 * dropping pages, reading cell metadata, running cell scripts and keyed actions, and taking in
 * external responses, MQTT messages and remote notifications. Observers for pages and for
 * dispatcher operations are registered through it, and operations can be paused and resumed. Most
 * methods are annotated as throwing InternalException, while the rest declare no checked exception
 * to Java callers.
 */
package com.prilelin.cldp

interface ContainerInterface {
    @Throws(InternalException::class)
    fun cleanup(): Boolean
    /**
     * Only script is required, and the page, cell, params, action key, item key, input and context
     * may all be null.
     */
    fun performCellActionItemScript(pageId: String?, cellId: String?, script: ExternalValue, params: ExternalValue?, actionKey: String?, itemKey: String?, input: ExternalValue?, context: ExternalValue?)
    @Throws(InternalException::class)
    fun dropPage(pageId: String)
    fun getCellFlag(pageId: String, cellId: String, key: String): ExternalValue?
    fun handleExternalResponse(response: ExternalValue, requestId: String?)
    @Throws(InternalException::class)
    fun getPagePayloadId(pageId: String): String?
    @Throws(InternalException::class)
    fun canAddLocalOnlyPage(payloadId: String): Boolean
    @Throws(InternalException::class)
    fun getUser(): User?
    fun reloadPageForBackground(pageId: String)
    fun getDefinitionVersion(): String?
    @Throws(InternalException::class)
    fun isPageLoaded(pageId: String): Boolean
    fun reloadPageForDisappear(pageId: String)
    fun registerPageObserver(observer: PageObserver)
    fun getCellType(pageId: String, cellId: String): String?
    fun reloadPageFromCache(pageId: String)
    @Throws(InternalException::class)
    fun handleRemoteNotificationMessage(userInfo: ExternalValue)
    @Throws(InternalException::class)
    fun getCellPosition(pageId: String, cellId: String): PagePosition?
    @Throws(InternalException::class)
    fun setForcePartialRefresh(enabled: Boolean)
    @Throws(InternalException::class)
    fun reloadPageFromNetwork(pageId: String)
    /**
     * The message body arrives as unsigned bytes, along with the script to run and an optional
     * value.
     */
    @Throws(InternalException::class)
    fun handleMqttMessage(topic: String, data: List<UByte>, script: ExternalValue, value: ExternalValue?)
    fun updateWithUrl(url: String, reload: Boolean, force: Boolean)
    /**
     * Page id, payload id and value are all optional, yet the declared return type is a non-null
     * String.
     */
    fun addPageFromExternal(pageId: String?, payloadId: String?, value: ExternalValue?): String
    @Throws(InternalException::class)
    fun isPageDead(pageId: String): Boolean
    @Throws(InternalException::class)
    fun pauseOperations()
    @Throws(InternalException::class)
    fun registerOperationObserver(observer: DispatcherOperationObserver)
    /**
     * The appear variant returns nothing, while the foreground variant returns a Boolean. Both
     * take a force flag that the background and disappear variants lack.
     */
    fun reloadPageForAppear(pageId: String, force: Boolean)
    fun reloadPageForForeground(pageId: String, force: Boolean): Boolean
    /**
     * Unlike performCellActionItemScript, this returns a ScriptResult, which may be null.
     */
    fun performCellKeyedAction(pageId: String, cellId: String, key: String, value: ExternalValue?, tag: String?): ScriptResult?
    @Throws(InternalException::class)
    fun getCellReuseIdentifier(pageId: String, cellId: String): String?
    @Throws(InternalException::class)
    fun getCellUpdatedAt(pageId: String, cellId: String): Double
    @Throws(InternalException::class)
    fun performScreenshot(pageId: String)
    @Throws(InternalException::class)
    fun getPageUrl(pageId: String): String?
    fun state(): State
    @Throws(InternalException::class)
    fun resumeOperations()
    fun store(): Store
}
