/*
 * Connects the app to a paired watch through the HiWear wear-engine clients and pushes a JSON
 * message to it. pushMessage starts the chain: it checks whether devices are available, then
 * checks the DEVICE_MANAGER permission, and then does one of three things: requests the
 * permission, shows a one-time dialog, or fetches the bonded devices. After the bonded-device
 * lookup, isOnline registers a message receiver and pings the chosen device. It retries failed
 * pings, and on code 202 it sends the message and registers a connection monitor that calls
 * pushMessage again. The device, receiver, monitor and ping counter are fields shared by all these
 * asynchronous callbacks and reused across calls.
 */
package com.calvotro.daysmatter.hmUtils.controller

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.calvotro.clover_common.CSThreadpoolExecutorHelper
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.HiWearLog
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.auth.AuthCallback
import com.huawei.wearengine.auth.AuthClient
import com.huawei.wearengine.auth.Permission
import com.huawei.wearengine.common.WearEngineErrorCode
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.device.DeviceClient
import com.huawei.wearengine.monitor.MonitorClient
import com.huawei.wearengine.monitor.MonitorData
import com.huawei.wearengine.monitor.MonitorItem
import com.huawei.wearengine.monitor.MonitorListener
import com.huawei.wearengine.p2p.Message
import com.huawei.wearengine.p2p.P2pClient
import com.huawei.wearengine.p2p.Receiver
import com.huawei.wearengine.p2p.SendCallback
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * HMController subclass for HiWear devices; the constructor arguments are forwarded to the base
 * class and also configure p2pClient below.
 */
class HuaweiController(
    mContext: Application,
    peerPkgName: String,
    peerFingerPrint: String,
) : HMController(mContext, peerPkgName, peerFingerPrint) {

    private val TAG = "HuaweiWearController"

    /**
     * Built once per controller, with the peer package name and fingerprint applied at
     * construction; sendMessage applies them again before every send.
     */
    val p2pClient: P2pClient = HiWear.getP2pClient(mContext).apply {
        this.setPeerPkgName(peerPkgName)
        this.setPeerFingerPrint(peerFingerPrint)
    }

    /**
     * Set only by getBondedDevicesAndPushMessage; while it is null, isOnline and
     * registerHiWearMessage do nothing and sendMessage skips the send.
     */
    var checkedDevice: Device? = null
    /**
     * Created lazily on the first registerHiWearMessage call with a device, then reused for every
     * later registration.
     */
    var receiver: Receiver? = null
    /**
     * Created at most once, on the first ping result of 202; unRegisterConnectListener needs both
     * this and monitorClient to be non-null.
     */
    var monitorListener: MonitorListener? = null
    var monitorClient: MonitorClient? = null

    /**
     * Runs only after the permission check has succeeded in pushMessage. It picks the first
     * connected bonded device, then hands control to isOnline with retries allowed.
     */
    private fun getBondedDevicesAndPushMessage(deviceClient: DeviceClient) {
        deviceClient.getBondedDevices()
            .addOnSuccessListener { devices ->
                if (devices.isNullOrEmpty()) {
                    Logger.debug(TAG) { "getDevices success but devices is empty" }
                    showDebugToast("向手表推送消息失败！ -> getDevices success but devices is empty")
                    return@addOnSuccessListener
                }

                // The first connected device wins. checkedDevice is cleared first, so if none is
                // connected now, no device is kept from an earlier call.
                checkedDevice = null
                for (device in devices) {
                    if (device.isConnected) {
                        checkedDevice = device
                        break
                    }
                }

                if (checkedDevice != null) {
                    HiWearLog.logEvent(
                        "HMScreen",
                        "getBondedDevices",
                        "success"
                    )
                    Logger.debug(TAG) { "getDevices success:" + checkedDevice!!.name }
                } else {
                    showDebugToast("向手表推送消息失败！ -> getBondedDevices success but device.isConnected() empty")
                }

                // Reached even when no device is connected; isOnline then returns without pinging,
                // because registerHiWearMessage and the ping both need checkedDevice.
                isOnline(true)

            }
            .addOnFailureListener {
                if (Logger.isDebug) {
                    Log.e(TAG, "getDevices failed:", it)
                }
                showDebugToast("向手表推送消息失败！ -> getBondedDevices onFailure")
            }
    }

    /**
     * Shared by all pending retries. It is reset by a successful ping and by the delayed coroutine
     * in isOnline.
     */
    private var currentPingTimes = 1

    /**
     * retryAble is true only for the call from getBondedDevicesAndPushMessage; the coroutines
     * below pass false. Each call re-registers the receiver before pinging.
     */
    internal fun isOnline(retryAble: Boolean) {
        registerHiWearMessage()

        // The ping result callback and the Task listeners are separate: the callback carries the
        // wear-engine code that drives sending and retries, while the listeners only report
        // whether the ping call itself was accepted.
        checkedDevice?.let {
            p2pClient.ping(it) { errorCode: Int ->
                val errorMsg = WearEngineErrorCode.getErrorMsgFromCode(errorCode)
                Logger.debug(TAG) { "onPingResult error message is: $errorMsg  code is :$errorCode" }
                // Only 202 leads to a send; 200 just shows a toast and stops without retrying, and
                // every other code falls into the retry branch.
                if (errorCode == 200) {
                    showDebugToast("向手表推送消息失败 WATCH_APP_NOT_EXIT")
                } else if (errorCode == 202) {
                    // A success resets the shared counter, so a later failure starts again from
                    // retry 1 rather than from where an earlier run stopped.
                    currentPingTimes = 1
                    Logger.debug(TAG) { "ping Devices success:" + checkedDevice!!.name }
                    sendMessage()
                    // Because monitorClient is created only here and is never cleared, the
                    // listener is registered on the first 202 only; later 202 results send the
                    // message but skip registration.
                    if (monitorClient == null) {
                        monitorClient = HiWear.getMonitorClient(mContext)
                        if (monitorListener == null) {
                            // Push again once the watch reports connection state 2
                            monitorListener = MonitorListener { _, _, monitorData: MonitorData ->
                                if (monitorData.asInt() == 2) {
                                    pushMessage()
                                }
                                Logger.debug(TAG) { "MonitorClient:" + monitorData.asInt() }
                            }
                        }
                        monitorClient?.register(
                            checkedDevice,
                            MonitorItem.MONITOR_ITEM_CONNECTION,
                            monitorListener
                        )
                    }
                } else {
                    // currentPingTimes starts at 1, so counts 1 to 5 each schedule one more ping
                    // 500 ms later: five retries at most. Retries pass retryAble = false, so only
                    // a call with retryAble = true that hits the limit schedules the counter reset
                    // to 1 after 5 s, and then pings again.
                    val currentCount = currentPingTimes
                    if (currentCount <= 5) {
                        showDebugToast("向手表推送消息失败, ping 第${currentCount}次重试中 -> onPingResult errorcode: $errorCode")
                        currentPingTimes += 1
                        // The delayed retry runs in GlobalScope, so it is not tied to any Activity
                        // lifecycle and still fires after the screen that started pushMessage is
                        // gone.
                        GlobalScope
                            .launch {
                                delay(500)
                                isOnline(false)
                            }
                    } else {
                        // Example: after five failed retries the counter is 6. The sixth failure
                        // comes from isOnline(false), so it stops here silently, and a later
                        // pushMessage that reaches isOnline(true) schedules the reset.
                        if (retryAble) {
                            showDebugToast("重置 ping 重试次数 $currentCount -> onPingResult errorcode: $errorCode")
                            GlobalScope
                                .launch {
                                    delay(5000)
                                    currentPingTimes = 1
                                    isOnline(false)
                                }
                        }
                    }
                }
            }
                .addOnSuccessListener {
                    Logger.debug(TAG) { "ping Devices success:" + checkedDevice!!.name }
                }
                .addOnFailureListener { e ->
                    val message = "ping Devices failed:" + checkedDevice!!.name
                    if (Logger.isDebug) {
                        Log.e(TAG, message, e)
                    }
                    showDebugToast("向手表推送消息失败！ -> ping onFailure")
                }
        }
    }

    /**
     * Returns at once with no device. The same Receiver instance is registered on every isOnline
     * call, retries included, so registration requests repeat for one device.
     */
    private fun registerHiWearMessage() {
        val currentDevice = checkedDevice ?: return
        if (receiver == null) {
            receiver = Receiver { message ->
                Logger.debug(TAG) {
                    " registerHiWearMessage receive message -> " + message.description +
                        " data: " + String(message.data, Charsets.UTF_8)
                }
                // The message content is only logged; any incoming message triggers a fresh
                // pushMessage, posted to the main-thread executor.
                CSThreadpoolExecutorHelper.getMainThreadInstance().execute {
                    pushMessage()
                }
            }
        }
        Logger.debug(TAG) { "registerHiWearMessage start! " }
        p2pClient.registerReceiver(currentDevice, receiver)
            .addOnFailureListener { e ->
                if (Logger.isDebug) {
                    Log.e(
                        TAG,
                        "registerHiWearMessage failed! ",
                        e
                    )
                }
            }
            .addOnSuccessListener {
                Logger.debug(TAG) { "registerHiWearMessage success! " }
            }
    }

    /**
     * The callback only logs the outcome and stores nothing, so a granted permission takes effect
     * on the next pushMessage, when checkPermission returns true.
     */
    private fun requestAuth(authClient: AuthClient) {
        Logger.debug(TAG) { "requestPermission start" }
        val authCallback: AuthCallback = object : AuthCallback {
            override fun onCancel() {
                Logger.debug(TAG) { "requestPermission onCancel" }
            }

            override fun onOk(permissions: Array<Permission>) {
                Logger.debug(TAG) { "requestPermission onOk$permissions" }
            }
        }
        authClient.requestPermission(authCallback, Permission.DEVICE_MANAGER)
            .addOnSuccessListener {
                Logger.debug(TAG) { "requestPermission onSuccess" }
            }
            .addOnFailureListener {
                if (Logger.isDebug) {
                    Log.e(TAG, "requestPermission onFailure", it)
                }
            }
    }

    /**
     * Returns without sending when generateMessageJsonString yields null; otherwise it encodes the
     * JSON as UTF-8 bytes for the payload.
     */
    private fun sendMessage() {
        Logger.debug(TAG) { "sendMessage start" }
        val message = generateMessageJsonString() ?: return
        HiWearLog.logEvent(
            "HiWearHelper",
            "sendMessage",
            message
        )

        val item = Message.Builder()
            .setPayload(message.toByteArray(StandardCharsets.UTF_8))
            .build()
        val currentDevice = checkedDevice
        // checkedDevice is read once into a local so the send uses the device that was current
        // when the send started.
        if (currentDevice != null && item != null) {
            val sendCallback: SendCallback = object : SendCallback {
                override fun onSendProgress(progress: Long) {
                    Logger.debug(TAG) { "send message onSendProgress ->$progress" }
                }

                override fun onSendResult(resultCode: Int) {
                    HiWearLog.logEvent(
                        "HMScreen",
                        "sendMessageSuccess",
                        "resultCode:$resultCode"
                    )
                    // Shown from onSendResult for whatever resultCode arrives; the code is
                    // displayed, not checked for success.
                    showDebugToast("向手表推送消息成功！ -> 错误码: $resultCode -> $message")
                    Logger.debug(TAG) { "send message onSendResult ->$resultCode" }
                }
            }

            // The peer package and fingerprint are applied again right before send, so each send
            // uses the controller's peer values.
            p2pClient.setPeerPkgName(peerPkgName)
            p2pClient.setPeerFingerPrint(peerFingerPrint)
            p2pClient.send(currentDevice, item, sendCallback)
                .addOnSuccessListener {
                    Logger.debug(TAG) { "send message success  message is ->$message" }
                }
                .addOnFailureListener {
                    if (Logger.isDebug) {
                        Log.e(TAG, "send message failed", it)
                    }
                }
        }
    }

    /**
     * onResult is invoked once per outcome: with the reported value on success and with false on
     * failure, so callers always get an answer.
     */
    override fun hasAvailableDevices(onResult: (Boolean) -> Unit) {
        val deviceClient = HiWear.getDeviceClient(mContext)
        Logger.debug(TAG) { "hasAvailableDevices start" }
        deviceClient.hasAvailableDevices().addOnSuccessListener { b ->
            onResult.invoke(b)
            Logger.debug(TAG) { "hasAvailableDevices OnSuccess:$b" }
            showDebugToast("华为 hasAvailableDevices OnSuccess：$b")
        }.addOnFailureListener { e ->
            onResult.invoke(false)
            if (Logger.isDebug) {
                Log.e(TAG, "hasAvailableDevices OnFailure", e)
            }
            showDebugToast("华为 hasAvailableDevices OnFailure")
        }
    }

    /**
     * isCheckPermission chooses between a silent push (false) and a permission flow (true);
     * requestedPermission selects, inside that flow, between a direct system request and the
     * one-time dialog.
     */
    override fun pushMessage(isCheckPermission: Boolean, requestedPermission: Boolean, activity: Activity?) {
        Logger.debug(TAG) { "start getBondedDevices " }
        val deviceClient = HiWear.getDeviceClient(mContext)
        deviceClient.hasAvailableDevices()
            .addOnSuccessListener boolean@{ hasAvailable: Boolean ->
                Logger.debug(TAG) { "hasAvailableDevices onSuccess result is: $hasAvailable" }
                HiWearLog.logEvent(
                    "HMScreen",
                    "hasAvailableHMDevices",
                    hasAvailable.toString()
                )
                // Availability is stored for both true and false, so a device that disappears
                // clears the flag.
                DarkModeChecker.setHasHMDevice(mContext, hasAvailable)

                if (!hasAvailable) {
                    return@boolean
                }

                val authClient = HiWear.getAuthClient(mContext)

                authClient.checkPermission(Permission.DEVICE_MANAGER)
                    .addOnSuccessListener checkPermission@{ hasPermission: Boolean ->
                        Logger.debug(TAG) {
                            "checkPermission  result is: $hasPermission needRequestPermission is $isCheckPermission"
                        }
                        // Example: isCheckPermission false with permission granted pushes; with
                        // permission missing nothing happens and no request is made.
                        if (!isCheckPermission) {
                            if (hasPermission) {
                                getBondedDevicesAndPushMessage(deviceClient)
                            }
                            return@checkPermission
                        }

                        // With isCheckPermission true and requestedPermission false, the system
                        // request runs even if permission is already granted.
                        if (!requestedPermission) {
                            requestAuth(authClient)
                            return@checkPermission
                        }

                        // DarkModeChecker is initialised here before its requestedHMPermission
                        // flag is read.
                        if (!DarkModeChecker.initialized) {
                            DarkModeChecker.init(mContext)
                        }
                        // The alert is only shown once, and only while the permission is missing
                        if (DarkModeChecker.requestedHMPermission || hasPermission) {
                            return@checkPermission
                        }

                        // A dialog needs a live Activity window; with none, the flow ends without
                        // marking the dialog as shown.
                        if (activity == null || activity.isFinishing || activity.isDestroyed) {
                            Logger.debug(TAG) { "skip HM request alert dialog: invalid Activity" }
                            return@checkPermission
                        }

                        // If BadTokenException is thrown before the flag is set below, the dialog
                        // counts as not shown and can be tried again on a later call.
                        try {
                            val builder = AlertDialog.Builder(activity, R.style.DialogTheme)
                            builder.OooO0oo(R.string.NoHMPermission)
                            builder.OooO0O0(R.string.requestHMPermission)
                            builder.OooO0o0(
                                R.string.requestPermission
                            ) { _: DialogInterface, _: Int ->
                                requestAuth(authClient)
                            }
                            builder.OooO0Oo(
                                activity.getString(R.string.OK)
                            ) { _: DialogInterface?, _: Int -> }
                            builder.OooO()
                            // The shown flag is kept both in memory and in default shared
                            // preferences, so the gate above also holds after a restart, provided
                            // DarkModeChecker reads that key.
                            DarkModeChecker.requestedHMPermission = true
                            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                                .putBoolean("PREFERENCE_REQUESTED_HM_PERMISSION", true).apply()
                        } catch (e: WindowManager.BadTokenException) {
                            if (Logger.isDebug) {
                                Log.e(
                                    TAG,
                                    "show HM request alert dialog failed",
                                    e
                                )
                            }
                        }
                    }
                    .addOnFailureListener {
                        showDebugToast("向手表推送消息失败！ -> checkPermission onFailure")
                    }
            }
            .addOnFailureListener {
                // A failed availability query is recorded as no device, the same as a false
                // result.
                DarkModeChecker.setHasHMDevice(mContext, false)
                if (Logger.isDebug) {
                    Log.e(
                        TAG,
                        "hasAvailableDevices onSuccess OnFailure",
                        it
                    )
                }
                showDebugToast("向手表推送消息失败！ -> hasAvailableDevices onFailure")
            }
    }

    /**
     * Unregisters only when both objects exist. The fields are not cleared, so later successful
     * pings do not register the monitor again.
     */
    override fun unRegisterConnectListener() {
        if (monitorClient != null && monitorListener != null) {
            monitorClient?.unregister(monitorListener)
        }
    }

}
