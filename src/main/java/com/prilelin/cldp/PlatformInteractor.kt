package com.prilelin.cldp

import com.calvotro.daysmatter.MqttMessage
import java.io.UnsupportedEncodingException

/**
 * Services the host platform implements: navigation, networking, MQTT, storage, purchases, alerts
 * and device access.
 */
interface PlatformInteractor {
    fun printDebugString(message: String)
    
    /**
     * format is a UByte, so only values 0..255 can be passed.
     */
    fun getTimeAgoString(timestamp: Double, isShort: Boolean, format: UByte): String
    
    fun getDateFormattedString(
        timestamp: Double,
        format: String,
        isUtc: Boolean,
        locale: String,
    ): String
    
    /**
     * Both URL helpers declare UnsupportedEncodingException, which callers must handle.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getEncodedUrlString(url: String): String
    
    @Throws(UnsupportedEncodingException::class)
    fun getDecodedUrlString(url: String): String
    
    fun getReachabilityStatus(): ReachabilityStatus
    
    fun sendReceipt()
    
    fun viewUpdateFixture()
    
    fun getResponse(
        url: String,
        method: String,
        params: ExternalValue,
        showsLoadingView: Boolean,
    ): ExternalValue
    
    /**
     * Returns nothing; any location result has to come back through callback.
     */
    fun getLocation(
        allowsCached: Boolean,
        timeoutInterval: Double,
        allowsBackgroundLocationUpdates: Boolean,
        activityType: Boolean,
        isContinousTracking: Boolean,
        pageId: String,
        cacheKey: String,
        distanceFilter: Double,
        callback: MudLambda,
    )
    
    fun getLocationDistance(
        origin: Double,
        lon: Double,
        dest_lat: Double,
        dest_lon: Double,
    ): Double
    
    /**
     * port is a UShort, so only values 0..65535 can be passed.
     */
    fun mqttConnect(
        host: String,
        port: UShort,
        onMessage: ExternalValue,
        onError: ExternalValue,
    )
    
    fun mqttSend(
        message: List<MqttMessage>,
        qsc: String,
    )
    
    fun mqttDisconnect()
    
    fun mqttSubscribe(topic: String)
    
    fun mqttUnsubscribe(topic: String)
    
    fun mqttReconnect()
    
    fun notifyStoreChanged(storeName: String, key: String)
    
    fun optimizeCurrentThreadPriorityIfPossible()
    
    fun verifyAuth(user: String, password: String): Boolean
    
    fun segueRouter(modulePath: String)
    
    fun segueTab(pageId: String)
    
    fun segueLocalPage(
        parentPageId: String,
        pageId: String,
        presentation: PagePresentation,
        transition: PageTransition,
        value: ExternalValue,
        position: Boolean,
    )
    
    fun openWeb(
        url: String,
        title: String,
        style: PagePresentation,
        callback: ExternalValue,
    )
    
    fun signOutCurrentSeesion(animated: Boolean)
    
    fun setMemoryStoreValue(key: String, value: ExternalValue)
    
    /**
     * Reads the value stored by setMemoryStoreValue under the same key.
     */
    fun getMemoryStoreValue(key: String): ExternalValue
    
    fun unwindPage(pageId: String, animated: Boolean, completion: Boolean)
    
    fun updateSessionWithCurrentUser()
    
    fun trackError(code: Long, message: String, ext: ExternalValue)
    
    fun trackUrls(keys: List<String>, urls: Boolean)
    
    fun getContactInfo(contactId: String, photo: Boolean): ContactInfo
    
    fun retryFailedPreservableRequest(requestId: String)
    
    fun shareTo(title: String, url: String, text: String, image: String, target: ShareTo)
    
    fun viewPlayFeedback(name: String)
    
    fun viewPlayFeedbackStyle(type: Long)
    
    fun viewPlaySound(name: String)
    
    fun viewResignFocus()
    
    /**
     * These lookups return a non-null String, so no page id is ever null.
     */
    fun getTabPageId(tabId: String): String
    
    fun getCurrentPageId(): String
    
    fun getPresentingPageId(pageId: String): String
    
    fun getParentPageId(pageId: String): String
    
    fun scrollToBodyCellInPage(
        pageId: String,
        cellId: String,
        animated: Boolean,
    )
    
    fun canSegueTab(pageId: String): Boolean
    
    fun dismissStatusNotificationView(style: String)
    
    fun showStatusNotification(style: String, queuedCount: ExternalValue)
    
    fun showAlertFromPage(
        pageId: String,
        text: String,
        text1: String,
        value: List<AlertButton>,
        position: ExternalValue,
    )
    
    fun showSelectionSheet(
        pageId: String,
        text: String,
        text1: String,
        value: SelectionSheet,
    )
    
    fun registerRemoteNotification(isSound: Boolean, isVibra: Boolean)
    
    fun hasUnfinishedTransaction(): Boolean
    
    fun finishTransaction(transactionId: String)
    
    /**
     * The result is a PurchaseResult, whose transactionId and errorCode may be null.
     */
    fun purchaseIapProduct(productId: String, quantity: Long): PurchaseResult
    
    fun getPasteboardString(): String
    
    fun setPasteboardString(text: String)
    
    fun canShareTo(target: ShareTo): Boolean
    
    /**
     * The return value is a UByte, so it always falls within 0..255.
     */
    fun getShareSheetStyle(style: String): UByte
    
    fun dismissStatusNotification(pageId: String, styleName: String)
    
    fun changeTheme(style: String)
    
    fun removePreservableRequest(requestId: String)
    
    fun postItem(url: String, params: String, callback: ExternalValue)
    
    fun isAppSchemeInstalled(scheme: String): Boolean
    
    fun getApplicationPreferredLanguage(): String
    
    /**
     * startDate is a Long while endDate is a Double, so each must be converted separately by the
     * caller.
     */
    fun addEvent(
        startDate: Long,
        endDate: Double,
        timeZoneSeconds: Double,
        allowsCalendarEditing: Boolean,
        isAllDay: Boolean,
        title: String,
        subtitle: String,
        description: String,
        callback: MudLambda,
    )
    
    fun saveShare(resourceUrl: String)
    
    fun showShareSheet(
        pageId: String,
        text: String,
        text1: String,
        sheet: ShareSheet,
    )
    
    fun invokePageDelegate(pageId: String, param: ExternalValue)
    
    /**
     * Unlike segueLocalPage, the target is a URL and completion is reported through callback.
     */
    fun seguePage(
        parentPageId: String,
        url: String,
        presentation: PagePresentation,
        transition: PageTransition,
        callback: ExternalValue,
    )
    
    fun cellBecomeFocus(pageId: String, cellId: String)
    
    fun cellAppendInput(
        pageId: String,
        cellId: String,
        text: String,
        position: Boolean,
    )
}
