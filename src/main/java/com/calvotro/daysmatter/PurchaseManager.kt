/*
 * Singleton that handles purchases over Alipay or Google Play, chosen by paymentType.
 * verifyPurchase starts or restores a purchase. Purchases kept on the device are stored under
 * their sku in shared preferences. submitPendingPurchases replays them to the server once the user
 * is logged in. refreshProState publishes the sync status and, for status 1, queues a presentation
 * on the main thread. The lateinit fields must be set before any method that reads them.
 */
package com.calvotro.daysmatter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.models.CSAlipaySuccessModel
import com.calvotro.clover_cloud.models.CSMarkPaidRequest
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap

/**
 * The constructor is private; instances come only from getInstance.
 */
class PurchaseManager private constructor(private val application: Application) {
    /**
     * Each of these lateinit fields throws if read before the owner assigns it.
     */
    lateinit var cloudNetController: CloudSyncClient
    lateinit var paymentType: PayChannel
    lateinit var packageName: String
    lateinit var proState: ObservableValue<Int>
    val context: Context get() = application

    fun verifyPurchase(activity: Activity, buttonView: TextView, sku: String) {
        when (paymentType) {
            PayChannel.ALIPAY -> {
                // When this returns true, the button is made unclickable and shows the checking
                // text while the state is restored; otherwise an Alipay order is requested.
                val isAlipayAvailable = AppHelper.isAlipayAvailable(activity)
                if (isAlipayAvailable) {
                    buttonView.isClickable = false
                    buttonView.setText(R.string.cs_check_ali_pay_checking)
                    AppHelper.restoreAlipayState(application, cloudNetController)
                } else {
                    val controller = cloudNetController
                    val bundleName = packageName
                    // An existing paid callback is kept; the default is installed only when none
                    // is set.
                    if (AlipayPayHelper.getInstance(activity).paidCallback == null) {
                        AlipayPayHelper.getInstance(activity).paidCallback = AppHelper.alipayResultListener
                    }
                    val alipayHelper = AlipayPayHelper.getInstance(activity)
                    // The helper is shared, so listener, sku and package name are overwritten on
                    // each call and the latest call wins.
                    alipayHelper.payListener = controller
                    alipayHelper.sku = sku
                    alipayHelper.packageName = bundleName
                    val headers = HashMap<String, String>()
                    val queryParams = hashMapOf("params_format" to "query", "android_bundle" to bundleName)
                    // The order request is sent with query parameters and an empty header map;
                    // PayInfoCallback gets the controller and activity for the reply.
                    controller.auxService.createAlipayOrder(sku, queryParams, headers).enqueue(PayInfoCallback(controller, activity))
                }
            }
            PayChannel.GOOGLE_PLAY -> BillingManager.getInstance(application).purchase(activity, sku)
        }
    }

    /**
     * Does nothing when no activity is current, so a post made while the app is in the background
     * is dropped.
     */
    object LocalProPresentationTask : Runnable{
        override fun run() {
            val currentActivity = CSPresentationManager.currentActivity
            if (currentActivity != null) CSPresentationManager.showPresentationOnTrigger(currentActivity, "TRIGGER_TYPE_LOCAL_PRO")
        }

    }

    fun refreshProState() {
        val hasLocalPro = CloudSyncManager.getSyncStatus(application)
        // postValue may be called from any thread; only status 1 queues the presentation task.
        proState.postValue(hasLocalPro)
        if (hasLocalPro == 1) {
            // The main-thread executor is created lazily the first time it is needed.
            if (AppHelper.mainThreadExecutor == null) {
                AppHelper.mainThreadExecutor = MainThreadExecutor()
            }
            AppHelper.mainThreadExecutor!!.handler.post(LocalProPresentationTask)
        }
    }

    fun submitPendingPurchases() {
        // Purchases are replayed only for a logged-in user who has at least one stored purchase.
        if (CloudSyncManager.isLoggedIn(application) && hasLocalPurchases()) {
            val localPurchases = SyncPrefs.getLocalPurchases(application)
            if (localPurchases != null) {
                for ((sku, value) in localPurchases) {
                    // Stored values are cast to String; any other type throws ClassCastException.
                    val purchaseInfo = value as String
                    when (paymentType) {
                        PayChannel.ALIPAY -> {
                            val alipaySuccess = CSAlipaySuccessModel.generateModelFromJson(purchaseInfo)
                            AlipayPayHelper.getInstance(application).reportAlipaySuccess(alipaySuccess, cloudNetController)
                        }
                        PayChannel.GOOGLE_PLAY -> {
                            val billingManager = BillingManager.getInstance(application)
                            val bundleName = packageName
                            // Rechecked through the billing manager's application; if that fails,
                            // the purchase is saved again and handled locally.
                            if (CloudSyncManager.isLoggedIn(billingManager.application)) {
                                AppHelper.setupBillingController(billingManager)
                                val controller = billingManager.purchaseListener
                                val listener = MarkPaidListener(billingManager, sku, purchaseInfo)
                                // Only one mark-paid request runs at a time.
                                if (!controller.isMarkingPaid) {
                                    controller.isMarkingPaid = true
                                    val userService = controller.userService
                                    // The observer is created only when none exists, so a listener
                                    // built on a later pass is not handed to it.
                                    if (controller.markPaidObserver == null) {
                                        controller.markPaidObserver = MarkPaidObserver(controller, listener)
                                    }
                                    val observer = controller.markPaidObserver!!
                                    val headers = HashMap<String, String>()
                                    val request = CSMarkPaidRequest(bundleName, sku, purchaseInfo)
                                    // The request is serialized to JSON and sent as an
                                    // application/json body with an empty header map.
                                    val json = Gson().toJson(request)
                                    userService.markPaid(RequestBody.create(MediaType.parse("application/json"), json), headers).enqueue(observer)
                                }
                            } else {
                                getInstance(billingManager.application).saveLocalPurchase(sku, purchaseInfo)
                                billingManager.handleLocalPurchase(sku, purchaseInfo)
                            }
                        }
                    }
                }
            }
        }
    }

    fun removeLocalPurchase(sku: String) {
        // Removal uses commit and writes synchronously, while saving uses apply and writes in the
        // background.
        application.applicationContext.getSharedPreferences("PREFERENCE_NAME_LOCAL_PURCHASE", Context.MODE_PRIVATE).edit().remove(sku).commit()
    }

    fun saveLocalPurchase(sku: String, purchaseInfo: String) {
        application.applicationContext.getSharedPreferences("PREFERENCE_NAME_LOCAL_PURCHASE", Context.MODE_PRIVATE).edit().putString(sku, purchaseInfo).apply()
    }

    fun hasLocalPurchases(): Boolean {
        val localPurchases = SyncPrefs.getLocalPurchases(application)
        // True only when the stored map exists and has at least one entry.
        return localPurchases != null && localPurchases.isNotEmpty()
    }

    /** A purchase kept on this device counts as pro until the server has taken it over. */
    fun isPurchased(): Boolean = hasLocalPurchases()

    companion object {
        // Volatile, with the second null check inside the lock, so only one instance is ever
        // created across threads.
        @Volatile
        private var instance: PurchaseManager? = null
        fun getInstance(context: Context): PurchaseManager {
            var localInstance = instance
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = instance
                    if (localInstance == null) {
                        // Only the application context is kept, so no activity is retained; the
                        // cast throws if that context is not an Application.
                        val application = context.applicationContext as Application
                        localInstance = PurchaseManager(application)
                        instance = localInstance
                    }
                }
            }
            return localInstance!!
        }
    }
}
