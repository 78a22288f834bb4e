/*
 * Declares the operations an implementation must supply: logging, date and URL formatting, network
 * requests, location, MQTT messaging, page navigation, alerts and sheets, in-app purchases,
 * pasteboard and sharing. Arguments and results are plain Kotlin values, the enums
 * PagePresentation, PageTransition and ReachabilityStatus, and ExternalValue payloads. getLocation
 * and addEvent return nothing and instead take an optional MudLambda handle for completion.
 */
package com.prilelin.cldp

import java.io.UnsupportedEncodingException

interface PlatformInteractor {
    fun printDebugString(string: String?)
    
    fun getTimeAgoString(timestamp: Double, abbrev: Boolean, style: UByte): String
    
    fun getDateFormattedString(timestamp: Double, format: String, inclusive: Boolean, style: String?): String
    
    @Throws(UnsupportedEncodingException::class)
    fun getEncodedUrlString(content: String): String
    
    @Throws(UnsupportedEncodingException::class)
    fun getDecodedUrlString(content: String): String
    
    fun getReachabilityStatus(): ReachabilityStatus
    
    fun sendReceipt()
    
    fun viewUpdateFixture()
    
    /**
     * Both the request data and the result are nullable ExternalValue, so a call may send no
     * payload and may return no response.
     */
    fun getResponse(url: String, method: String, data: ExternalValue?, isPublic: Boolean): ExternalValue?
    
    fun getLocation(precise: Boolean, timeoutInSecond: Double, requestAuth: Boolean, allowCache: Boolean, useLastLocation: Boolean, authTitle: String, authContent: String, maxRequestInterval: Double, completionBlock: MudLambda?)
    
    /**
     * Takes two latitude and longitude pairs and returns a Double; the interface fixes no unit.
     */
    fun getLocationDistance(lat1: Double, long1: Double, lat2: Double, long2: Double): Double
    
    /**
     * The port is a UShort, so it lies in 0 to 65535; the send, subscribe, unsubscribe, reconnect
     * and disconnect methods below take no connection argument.
     */
    fun mqttConnect(host: String, port: UShort, connectPayload: ExternalValue?, willMessage: ExternalValue?)
    
    /**
     * Payload arrives as a List of UByte, each byte boxed with a value from 0 to 255.
     */
    fun mqttSend(data: List<UByte>, topic: String)
    
    fun mqttDisconnect()
    
    fun mqttSubscribe(topic: String)
    
    fun mqttUnsubscribe(topic: String)
    
    fun mqttReconnect()
    
    fun notifyStoreChanged(key: String, value: String?)
    
    fun optimizeCurrentThreadPriorityIfPossible()
    
    fun verifyAuth(pageId: String, message: String?): Boolean
    
    fun segueRouter(url: String)
    
    fun segueTab(name: String)
    
    fun segueLocalPage(dataRequestId: String?, style: String, presentation: PagePresentation, transition: PageTransition, attachment: ExternalValue?, forceNew: Boolean)
    
    fun openWeb(pageId: String, url: String, presentation: PagePresentation, attachment: ExternalValue?)
    
    fun signOutCurrentSeesion(isSwitch: Boolean)
    
    /**
     * Values may be null, so a null from getMemoryStoreValue can mean either a missing key or a
     * stored null.
     */
    fun setMemoryStoreValue(key: String, value: ExternalValue?)
    
    fun getMemoryStoreValue(key: String): ExternalValue?
    
    fun unwindPage(pageId: String, animated: Boolean, completion: Boolean)
    
    fun updateSessionWithCurrentUser()
    
    fun trackError(severityLevel: Long, message: String?, customInfo: ExternalValue?)
    
    fun trackUrls(urls: List<String>, isCaptured: Boolean)
    
    fun getContactInfo(keyword: String, includeImage: Boolean): ContactInfo?
    
    fun retryFailedPreservableRequest(groupId: String)
    
    fun shareTo(channel: String?, link: String?, picUrl: String?, text: String?, to: ShareTo)
    
    fun viewPlayFeedback(feedbackId: String)
    
    fun viewPlayFeedbackStyle(style: Long)
    
    fun viewPlaySound(soundId: String)
    
    fun viewResignFocus()
    
    /**
     * This lookup and the three page-id lookups after it return String?, so callers must handle a
     * null id.
     */
    fun getTabPageId(name: String): String?
    
    fun getCurrentPageId(): String?
    
    fun getPresentingPageId(pageId: String): String?
    
    fun getParentPageId(pageId: String): String?
    
    fun scrollToBodyCellInPage(pageId: String, identifier: String, animated: Boolean)
    
    fun canSegueTab(name: String): Boolean
    
    fun dismissStatusNotificationView(identifier: String)
    
    fun showStatusNotification(style: String, info: ExternalValue)
    
    fun showAlertFromPage(pageId: String, title: String?, message: String?, buttons: List<AlertButton>, data: ExternalValue?)
    
    fun showSelectionSheet(pageId: String, cellId: String, buttonResId: String?, selectionSheet: SelectionSheet)
    
    fun registerRemoteNotification(hasPush: Boolean, hasLocalPush: Boolean)
    
    /**
     * hasUnfinishedTransaction reports pending purchases; finishTransaction takes the id that
     * PurchaseResult.transactionId may carry.
     */
    fun hasUnfinishedTransaction(): Boolean
    
    fun finishTransaction(transactionId: String)
    
    /**
     * The timeout is whole seconds as Long, unlike getLocation's Double seconds; the result may
     * hold no transaction id or no error code.
     */
    fun purchaseIapProduct(productId: String, timeoutInSecond: Long): PurchaseResult
    
    fun getPasteboardString(): String
    
    fun setPasteboardString(value: String)
    
    fun canShareTo(to: ShareTo): Boolean
    
    fun getShareSheetStyle(key: String): UByte
    
    fun dismissStatusNotification(style: String, identifier: String)
    
    fun changeTheme(theme: String)
    
    fun removePreservableRequest(groupId: String)
    
    fun postItem(category: String, detailText: String?, content: ExternalValue)
    
    fun isAppSchemeInstalled(scheme: String): Boolean
    
    fun getApplicationPreferredLanguage(): String
    
    /**
     * The completion MudLambda is optional, and the request ids and nid may be null.
     */
    fun addEvent(timestamp: Long, latitude: Double, longitude: Double, hasLocation: Boolean, allowSettings: Boolean, dataRequestId: String?, dataDelegateId: String?, nid: String?, completion: MudLambda?)
    
    fun saveShare(url: String)
    
    fun showShareSheet(pageId: String, cellId: String, buttonResId: String?, shareSheet: ShareSheet)
    
    fun invokePageDelegate(pageId: String, parameters: ExternalValue)
    
    fun seguePage(dataRequestId: String?, toPageId: String, presentation: PagePresentation, transition: PageTransition, extra: ExternalValue?)
    
    fun cellBecomeFocus(pageId: String, cellId: String)
    
    fun cellAppendInput(pageId: String, cellId: String, text: String, allowDuplicate: Boolean)
}
