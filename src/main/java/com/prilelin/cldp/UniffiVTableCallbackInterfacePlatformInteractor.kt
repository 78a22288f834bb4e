/*
 * Describes a native vtable for a callback interface as a JNA structure, with one nullable slot
 * per callback laid out in a fixed order so native code can find each entry by position. Kotlin
 * code fills the slots through the constructor, where every slot defaults to null, or copies them
 * in bulk from another instance with uniffiSetValue. JNA moves the field values into native memory
 * when the structure is written, which it does on its own when the structure is handed to a native
 * call. The nested UniffiByValue subclass keeps the same layout but is tagged so JNA passes it by
 * value rather than as a pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "optimizeCurrentThreadPriorityIfPossible", "cellAppendInput", "cellBecomeFocus", "viewUpdateFixture", "viewResignFocus", "viewPlaySound", "viewPlayFeedback", "viewPlayFeedbackStyle", "getReachabilityStatus", "trackUrls", "trackError", "mqttConnect", "mqttDisconnect", "mqttSend", "mqttSubscribe", "mqttReconnect", "mqttUnsubscribe", "getResponse", "seguePage", "unwindPage", "segueLocalPage", "openWeb", "canSegueTab", "getTabPageId", "segueTab", "segueRouter", "getCurrentPageId", "getShareSheetStyle", "showShareSheet", "showAlertFromPage", "showSelectionSheet", "scrollToBodyCellInPage", "showStatusNotification", "dismissStatusNotificationView", "dismissStatusNotification", "getParentPageId", "getPresentingPageId", "invokePageDelegate", "getApplicationPreferredLanguage", "getTimeAgoString", "getDateFormattedString", "printDebugString", "getEncodedUrlString", "getDecodedUrlString", "shareTo", "saveShare", "canShareTo", "addEvent", "isAppSchemeInstalled", "signOutCurrentSeesion", "retryFailedPreservableRequest", "removePreservableRequest", "updateSessionWithCurrentUser", "changeTheme", "verifyAuth", "postItem", "getContactInfo", "getLocation", "registerRemoteNotification", "purchaseIapProduct", "getLocationDistance", "finishTransaction", "hasUnfinishedTransaction", "sendReceipt", "getPasteboardString", "setPasteboardString", "notifyStoreChanged", "getMemoryStoreValue", "setMemoryStoreValue")
public open class UniffiVTableCallbackInterfacePlatformInteractor (
    @JvmField public var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField public var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField public var optimizeCurrentThreadPriorityIfPossible: UniffiCallbackInterfacePlatformInteractorMethod0? = null,
    @JvmField public var cellAppendInput: UniffiCallbackInterfacePlatformInteractorMethod1? = null,
    @JvmField public var cellBecomeFocus: UniffiCallbackInterfacePlatformInteractorMethod2? = null,
    @JvmField public var viewUpdateFixture: UniffiCallbackInterfacePlatformInteractorMethod3? = null,
    @JvmField public var viewResignFocus: UniffiCallbackInterfacePlatformInteractorMethod4? = null,
    @JvmField public var viewPlaySound: UniffiCallbackInterfacePlatformInteractorMethod5? = null,
    @JvmField public var viewPlayFeedback: UniffiCallbackInterfacePlatformInteractorMethod6? = null,
    @JvmField public var viewPlayFeedbackStyle: UniffiCallbackInterfacePlatformInteractorMethod7? = null,
    @JvmField public var getReachabilityStatus: UniffiCallbackInterfacePlatformInteractorMethod8? = null,
    @JvmField public var trackUrls: UniffiCallbackInterfacePlatformInteractorMethod9? = null,
    @JvmField public var trackError: UniffiCallbackInterfacePlatformInteractorMethod10? = null,
    @JvmField public var mqttConnect: UniffiCallbackInterfacePlatformInteractorMethod11? = null,
    @JvmField public var mqttDisconnect: UniffiCallbackInterfacePlatformInteractorMethod12? = null,
    @JvmField public var mqttSend: UniffiCallbackInterfacePlatformInteractorMethod13? = null,
    @JvmField public var mqttSubscribe: UniffiCallbackInterfacePlatformInteractorMethod14? = null,
    @JvmField public var mqttReconnect: UniffiCallbackInterfacePlatformInteractorMethod15? = null,
    @JvmField public var mqttUnsubscribe: UniffiCallbackInterfacePlatformInteractorMethod16? = null,
    @JvmField public var getResponse: UniffiCallbackInterfacePlatformInteractorMethod17? = null,
    @JvmField public var seguePage: UniffiCallbackInterfacePlatformInteractorMethod18? = null,
    @JvmField public var unwindPage: UniffiCallbackInterfacePlatformInteractorMethod19? = null,
    @JvmField public var segueLocalPage: UniffiCallbackInterfacePlatformInteractorMethod20? = null,
    @JvmField public var openWeb: UniffiCallbackInterfacePlatformInteractorMethod21? = null,
    @JvmField public var canSegueTab: UniffiCallbackInterfacePlatformInteractorMethod22? = null,
    @JvmField public var getTabPageId: UniffiCallbackInterfacePlatformInteractorMethod23? = null,
    @JvmField public var segueTab: UniffiCallbackInterfacePlatformInteractorMethod24? = null,
    @JvmField public var segueRouter: UniffiCallbackInterfacePlatformInteractorMethod25? = null,
    @JvmField public var getCurrentPageId: UniffiCallbackInterfacePlatformInteractorMethod26? = null,
    @JvmField public var getShareSheetStyle: UniffiCallbackInterfacePlatformInteractorMethod27? = null,
    @JvmField public var showShareSheet: UniffiCallbackInterfacePlatformInteractorMethod28? = null,
    @JvmField public var showAlertFromPage: UniffiCallbackInterfacePlatformInteractorMethod29? = null,
    @JvmField public var showSelectionSheet: UniffiCallbackInterfacePlatformInteractorMethod30? = null,
    @JvmField public var scrollToBodyCellInPage: UniffiCallbackInterfacePlatformInteractorMethod31? = null,
    @JvmField public var showStatusNotification: UniffiCallbackInterfacePlatformInteractorMethod32? = null,
    @JvmField public var dismissStatusNotificationView: UniffiCallbackInterfacePlatformInteractorMethod33? = null,
    @JvmField public var dismissStatusNotification: UniffiCallbackInterfacePlatformInteractorMethod34? = null,
    @JvmField public var getParentPageId: UniffiCallbackInterfacePlatformInteractorMethod35? = null,
    @JvmField public var getPresentingPageId: UniffiCallbackInterfacePlatformInteractorMethod36? = null,
    @JvmField public var invokePageDelegate: UniffiCallbackInterfacePlatformInteractorMethod37? = null,
    @JvmField public var getApplicationPreferredLanguage: UniffiCallbackInterfacePlatformInteractorMethod38? = null,
    @JvmField public var getTimeAgoString: UniffiCallbackInterfacePlatformInteractorMethod39? = null,
    @JvmField public var getDateFormattedString: UniffiCallbackInterfacePlatformInteractorMethod40? = null,
    @JvmField public var printDebugString: UniffiCallbackInterfacePlatformInteractorMethod41? = null,
    @JvmField public var getEncodedUrlString: UniffiCallbackInterfacePlatformInteractorMethod42? = null,
    @JvmField public var getDecodedUrlString: UniffiCallbackInterfacePlatformInteractorMethod43? = null,
    @JvmField public var shareTo: UniffiCallbackInterfacePlatformInteractorMethod44? = null,
    @JvmField public var saveShare: UniffiCallbackInterfacePlatformInteractorMethod45? = null,
    @JvmField public var canShareTo: UniffiCallbackInterfacePlatformInteractorMethod46? = null,
    @JvmField public var addEvent: UniffiCallbackInterfacePlatformInteractorMethod47? = null,
    @JvmField public var isAppSchemeInstalled: UniffiCallbackInterfacePlatformInteractorMethod48? = null,
    @JvmField public var signOutCurrentSeesion: UniffiCallbackInterfacePlatformInteractorMethod49? = null,
    @JvmField public var retryFailedPreservableRequest: UniffiCallbackInterfacePlatformInteractorMethod50? = null,
    @JvmField public var removePreservableRequest: UniffiCallbackInterfacePlatformInteractorMethod51? = null,
    @JvmField public var updateSessionWithCurrentUser: UniffiCallbackInterfacePlatformInteractorMethod52? = null,
    @JvmField public var changeTheme: UniffiCallbackInterfacePlatformInteractorMethod53? = null,
    @JvmField public var verifyAuth: UniffiCallbackInterfacePlatformInteractorMethod54? = null,
    @JvmField public var postItem: UniffiCallbackInterfacePlatformInteractorMethod55? = null,
    @JvmField public var getContactInfo: UniffiCallbackInterfacePlatformInteractorMethod56? = null,
    @JvmField public var getLocation: UniffiCallbackInterfacePlatformInteractorMethod57? = null,
    @JvmField public var registerRemoteNotification: UniffiCallbackInterfacePlatformInteractorMethod58? = null,
    @JvmField public var purchaseIapProduct: UniffiCallbackInterfacePlatformInteractorMethod59? = null,
    @JvmField public var getLocationDistance: UniffiCallbackInterfacePlatformInteractorMethod60? = null,
    @JvmField public var finishTransaction: UniffiCallbackInterfacePlatformInteractorMethod61? = null,
    @JvmField public var hasUnfinishedTransaction: UniffiCallbackInterfacePlatformInteractorMethod62? = null,
    @JvmField public var sendReceipt: UniffiCallbackInterfacePlatformInteractorMethod63? = null,
    @JvmField public var getPasteboardString: UniffiCallbackInterfacePlatformInteractorMethod64? = null,
    @JvmField public var setPasteboardString: UniffiCallbackInterfacePlatformInteractorMethod65? = null,
    @JvmField public var notifyStoreChanged: UniffiCallbackInterfacePlatformInteractorMethod66? = null,
    @JvmField public var getMemoryStoreValue: UniffiCallbackInterfacePlatformInteractorMethod67? = null,
    @JvmField public var setMemoryStoreValue: UniffiCallbackInterfacePlatformInteractorMethod68? = null,
) : Structure() {
    // Copies every callback pointer from another vtable into this one.
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePlatformInteractor) {
        // The copy is shallow. This instance ends up sharing the very same callback objects that
        // other holds, and a null slot in other becomes null here, because nothing checks for it.
        uniffiFree = other.uniffiFree
        // uniffiFree and uniffiClone are copied like any other slot, so after the call both
        // vtables expose the same free and clone handlers to native code.
        uniffiClone = other.uniffiClone
        // From here on, each field maps to one UniffiCallbackInterfacePlatformInteractorMethodN
        // type, numbered in FieldOrder sequence, so this first interface callback is Method0 at
        // slot 2.
        optimizeCurrentThreadPriorityIfPossible = other.optimizeCurrentThreadPriorityIfPossible
        cellAppendInput = other.cellAppendInput
        cellBecomeFocus = other.cellBecomeFocus
        viewUpdateFixture = other.viewUpdateFixture
        viewResignFocus = other.viewResignFocus
        viewPlaySound = other.viewPlaySound
        viewPlayFeedback = other.viewPlayFeedback
        viewPlayFeedbackStyle = other.viewPlayFeedbackStyle
        getReachabilityStatus = other.getReachabilityStatus
        trackUrls = other.trackUrls
        trackError = other.trackError
        // The order of these assignments has no effect on layout, because only FieldOrder decides
        // offsets. What matters is completeness: a slot left out of this list would keep whatever
        // value this instance held before the call.
        mqttConnect = other.mqttConnect
        mqttDisconnect = other.mqttDisconnect
        mqttSend = other.mqttSend
        mqttSubscribe = other.mqttSubscribe
        mqttReconnect = other.mqttReconnect
        mqttUnsubscribe = other.mqttUnsubscribe
        getResponse = other.getResponse
        // Each field has its own MethodN type, so the compiler stops a callback from being copied
        // into a neighbouring slot. Copying one slot never touches another.
        seguePage = other.seguePage
        unwindPage = other.unwindPage
        segueLocalPage = other.segueLocalPage
        openWeb = other.openWeb
        canSegueTab = other.canSegueTab
        getTabPageId = other.getTabPageId
        segueTab = other.segueTab
        segueRouter = other.segueRouter
        getCurrentPageId = other.getCurrentPageId
        getShareSheetStyle = other.getShareSheetStyle
        showShareSheet = other.showShareSheet
        showAlertFromPage = other.showAlertFromPage
        showSelectionSheet = other.showSelectionSheet
        scrollToBodyCellInPage = other.scrollToBodyCellInPage
        showStatusNotification = other.showStatusNotification
        // Similarly named slots still have separate types: dismissStatusNotificationView is
        // Method33 and this one is Method34. Swapping the two assignments would fail to compile
        // rather than silently cross the pointers.
        dismissStatusNotificationView = other.dismissStatusNotificationView
        dismissStatusNotification = other.dismissStatusNotification
        getParentPageId = other.getParentPageId
        getPresentingPageId = other.getPresentingPageId
        invokePageDelegate = other.invokePageDelegate
        getApplicationPreferredLanguage = other.getApplicationPreferredLanguage
        getTimeAgoString = other.getTimeAgoString
        getDateFormattedString = other.getDateFormattedString
        printDebugString = other.printDebugString
        getEncodedUrlString = other.getEncodedUrlString
        // A slot added to the constructor and to FieldOrder also has to be copied here. Otherwise
        // uniffiSetValue would leave that one position stale or null while the rest of the table
        // matches other.
        getDecodedUrlString = other.getDecodedUrlString
        shareTo = other.shareTo
        saveShare = other.saveShare
        canShareTo = other.canShareTo
        addEvent = other.addEvent
        isAppSchemeInstalled = other.isAppSchemeInstalled
        // Each name here, in FieldOrder and in the constructor must be identical, since JNA pairs
        // the order list with fields by name. Renaming a slot means changing all three places
        // together, plus UniffiByValue's parameter list.
        signOutCurrentSeesion = other.signOutCurrentSeesion
        retryFailedPreservableRequest = other.retryFailedPreservableRequest
        removePreservableRequest = other.removePreservableRequest
        updateSessionWithCurrentUser = other.updateSessionWithCurrentUser
        changeTheme = other.changeTheme
        verifyAuth = other.verifyAuth
        postItem = other.postItem
        getContactInfo = other.getContactInfo
        getLocation = other.getLocation
        registerRemoteNotification = other.registerRemoteNotification
        purchaseIapProduct = other.purchaseIapProduct
        getLocationDistance = other.getLocationDistance
        finishTransaction = other.finishTransaction
        hasUnfinishedTransaction = other.hasUnfinishedTransaction
        // Passing this same instance as other is harmless, because every assignment then writes a
        // field back onto itself.
        sendReceipt = other.sendReceipt
        getPasteboardString = other.getPasteboardString
        setPasteboardString = other.setPasteboardString
        notifyStoreChanged = other.notifyStoreChanged
        getMemoryStoreValue = other.getMemoryStoreValue
        // Nothing here calls write(), so each assignment changes only the Java-side field. If
        // native code already reads this structure's memory, it keeps seeing the old pointers
        // until the structure is written again, either explicitly or when JNA passes it to a
        // native function.
        setMemoryStoreValue = other.setMemoryStoreValue
    }

    // This subclass inherits the same 71 slots and FieldOrder from the open base class, so offsets
    // and size are identical. The Structure.ByValue marker only changes how JNA passes it: the
    // whole table's bytes are copied into the call or return value instead of passing its address.
    // Every parameter defaults to null, so UniffiByValue() yields a table of null slots until they
    // are assigned. The arguments are forwarded positionally, so their order in the superclass
    // call must track the base constructor's order exactly, or callbacks land in the wrong slots.
    public class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        optimizeCurrentThreadPriorityIfPossible: UniffiCallbackInterfacePlatformInteractorMethod0? = null,
        cellAppendInput: UniffiCallbackInterfacePlatformInteractorMethod1? = null,
        cellBecomeFocus: UniffiCallbackInterfacePlatformInteractorMethod2? = null,
        viewUpdateFixture: UniffiCallbackInterfacePlatformInteractorMethod3? = null,
        viewResignFocus: UniffiCallbackInterfacePlatformInteractorMethod4? = null,
        viewPlaySound: UniffiCallbackInterfacePlatformInteractorMethod5? = null,
        viewPlayFeedback: UniffiCallbackInterfacePlatformInteractorMethod6? = null,
        viewPlayFeedbackStyle: UniffiCallbackInterfacePlatformInteractorMethod7? = null,
        getReachabilityStatus: UniffiCallbackInterfacePlatformInteractorMethod8? = null,
        trackUrls: UniffiCallbackInterfacePlatformInteractorMethod9? = null,
        trackError: UniffiCallbackInterfacePlatformInteractorMethod10? = null,
        mqttConnect: UniffiCallbackInterfacePlatformInteractorMethod11? = null,
        mqttDisconnect: UniffiCallbackInterfacePlatformInteractorMethod12? = null,
        mqttSend: UniffiCallbackInterfacePlatformInteractorMethod13? = null,
        mqttSubscribe: UniffiCallbackInterfacePlatformInteractorMethod14? = null,
        mqttReconnect: UniffiCallbackInterfacePlatformInteractorMethod15? = null,
        mqttUnsubscribe: UniffiCallbackInterfacePlatformInteractorMethod16? = null,
        getResponse: UniffiCallbackInterfacePlatformInteractorMethod17? = null,
        seguePage: UniffiCallbackInterfacePlatformInteractorMethod18? = null,
        unwindPage: UniffiCallbackInterfacePlatformInteractorMethod19? = null,
        segueLocalPage: UniffiCallbackInterfacePlatformInteractorMethod20? = null,
        openWeb: UniffiCallbackInterfacePlatformInteractorMethod21? = null,
        canSegueTab: UniffiCallbackInterfacePlatformInteractorMethod22? = null,
        getTabPageId: UniffiCallbackInterfacePlatformInteractorMethod23? = null,
        segueTab: UniffiCallbackInterfacePlatformInteractorMethod24? = null,
        segueRouter: UniffiCallbackInterfacePlatformInteractorMethod25? = null,
        getCurrentPageId: UniffiCallbackInterfacePlatformInteractorMethod26? = null,
        getShareSheetStyle: UniffiCallbackInterfacePlatformInteractorMethod27? = null,
        showShareSheet: UniffiCallbackInterfacePlatformInteractorMethod28? = null,
        showAlertFromPage: UniffiCallbackInterfacePlatformInteractorMethod29? = null,
        showSelectionSheet: UniffiCallbackInterfacePlatformInteractorMethod30? = null,
        scrollToBodyCellInPage: UniffiCallbackInterfacePlatformInteractorMethod31? = null,
        showStatusNotification: UniffiCallbackInterfacePlatformInteractorMethod32? = null,
        dismissStatusNotificationView: UniffiCallbackInterfacePlatformInteractorMethod33? = null,
        dismissStatusNotification: UniffiCallbackInterfacePlatformInteractorMethod34? = null,
        getParentPageId: UniffiCallbackInterfacePlatformInteractorMethod35? = null,
        getPresentingPageId: UniffiCallbackInterfacePlatformInteractorMethod36? = null,
        invokePageDelegate: UniffiCallbackInterfacePlatformInteractorMethod37? = null,
        getApplicationPreferredLanguage: UniffiCallbackInterfacePlatformInteractorMethod38? = null,
        getTimeAgoString: UniffiCallbackInterfacePlatformInteractorMethod39? = null,
        getDateFormattedString: UniffiCallbackInterfacePlatformInteractorMethod40? = null,
        printDebugString: UniffiCallbackInterfacePlatformInteractorMethod41? = null,
        getEncodedUrlString: UniffiCallbackInterfacePlatformInteractorMethod42? = null,
        getDecodedUrlString: UniffiCallbackInterfacePlatformInteractorMethod43? = null,
        shareTo: UniffiCallbackInterfacePlatformInteractorMethod44? = null,
        saveShare: UniffiCallbackInterfacePlatformInteractorMethod45? = null,
        canShareTo: UniffiCallbackInterfacePlatformInteractorMethod46? = null,
        addEvent: UniffiCallbackInterfacePlatformInteractorMethod47? = null,
        isAppSchemeInstalled: UniffiCallbackInterfacePlatformInteractorMethod48? = null,
        signOutCurrentSeesion: UniffiCallbackInterfacePlatformInteractorMethod49? = null,
        retryFailedPreservableRequest: UniffiCallbackInterfacePlatformInteractorMethod50? = null,
        removePreservableRequest: UniffiCallbackInterfacePlatformInteractorMethod51? = null,
        updateSessionWithCurrentUser: UniffiCallbackInterfacePlatformInteractorMethod52? = null,
        changeTheme: UniffiCallbackInterfacePlatformInteractorMethod53? = null,
        verifyAuth: UniffiCallbackInterfacePlatformInteractorMethod54? = null,
        postItem: UniffiCallbackInterfacePlatformInteractorMethod55? = null,
        getContactInfo: UniffiCallbackInterfacePlatformInteractorMethod56? = null,
        getLocation: UniffiCallbackInterfacePlatformInteractorMethod57? = null,
        registerRemoteNotification: UniffiCallbackInterfacePlatformInteractorMethod58? = null,
        purchaseIapProduct: UniffiCallbackInterfacePlatformInteractorMethod59? = null,
        getLocationDistance: UniffiCallbackInterfacePlatformInteractorMethod60? = null,
        finishTransaction: UniffiCallbackInterfacePlatformInteractorMethod61? = null,
        hasUnfinishedTransaction: UniffiCallbackInterfacePlatformInteractorMethod62? = null,
        sendReceipt: UniffiCallbackInterfacePlatformInteractorMethod63? = null,
        getPasteboardString: UniffiCallbackInterfacePlatformInteractorMethod64? = null,
        setPasteboardString: UniffiCallbackInterfacePlatformInteractorMethod65? = null,
        notifyStoreChanged: UniffiCallbackInterfacePlatformInteractorMethod66? = null,
        getMemoryStoreValue: UniffiCallbackInterfacePlatformInteractorMethod67? = null,
        setMemoryStoreValue: UniffiCallbackInterfacePlatformInteractorMethod68? = null,
    ) : UniffiVTableCallbackInterfacePlatformInteractor(uniffiFree, uniffiClone, optimizeCurrentThreadPriorityIfPossible, cellAppendInput, cellBecomeFocus, viewUpdateFixture, viewResignFocus, viewPlaySound, viewPlayFeedback, viewPlayFeedbackStyle, getReachabilityStatus, trackUrls, trackError, mqttConnect, mqttDisconnect, mqttSend, mqttSubscribe, mqttReconnect, mqttUnsubscribe, getResponse, seguePage, unwindPage, segueLocalPage, openWeb, canSegueTab, getTabPageId, segueTab, segueRouter, getCurrentPageId, getShareSheetStyle, showShareSheet, showAlertFromPage, showSelectionSheet, scrollToBodyCellInPage, showStatusNotification, dismissStatusNotificationView, dismissStatusNotification, getParentPageId, getPresentingPageId, invokePageDelegate, getApplicationPreferredLanguage, getTimeAgoString, getDateFormattedString, printDebugString, getEncodedUrlString, getDecodedUrlString, shareTo, saveShare, canShareTo, addEvent, isAppSchemeInstalled, signOutCurrentSeesion, retryFailedPreservableRequest, removePreservableRequest, updateSessionWithCurrentUser, changeTheme, verifyAuth, postItem, getContactInfo, getLocation, registerRemoteNotification, purchaseIapProduct, getLocationDistance, finishTransaction, hasUnfinishedTransaction, sendReceipt, getPasteboardString, setPasteboardString, notifyStoreChanged, getMemoryStoreValue, setMemoryStoreValue), Structure.ByValue
}
