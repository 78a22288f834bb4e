/*
 * Connects the app to a paired wearable through the WearKit API and pushes a JSON message to it.
 * pushMessage checks that a device is available and that DEVICE_MANAGER permission is granted.
 * getBondedDevicesAndPushMessage then picks the first connected bonded device into checkedDevice,
 * isOnline registers a receiver and pings that device, and a successful ping leads to sendMessage.
 * Each step after the first is started from the previous step's success listener, so that is what
 * keeps the order. checkedDevice, receiver, currentPingTimes and the monitor fields are shared
 * state that later calls reuse rather than rebuild.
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
import com.calvotro.daysmatter.ICoroutineScope
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.hihonor.mcs.fitness.wear.WearKit
import com.hihonor.mcs.fitness.wear.api.auth.AuthCallback
import com.hihonor.mcs.fitness.wear.api.auth.AuthClient
import com.hihonor.mcs.fitness.wear.api.auth.Permission
import com.hihonor.mcs.fitness.wear.api.device.Device
import com.hihonor.mcs.fitness.wear.api.device.DeviceClient
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorClient
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorItem
import com.hihonor.mcs.fitness.wear.api.monitor.MonitorListener
import com.hihonor.mcs.fitness.wear.api.p2p.Message
import com.hihonor.mcs.fitness.wear.api.p2p.P2pClient
import com.hihonor.mcs.fitness.wear.api.p2p.Receiver
import com.hihonor.mcs.fitness.wear.api.p2p.SendCallback
import com.hihonor.mcs.fitness.wear.common.WearKitErrorCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Extends HMController with a WearKit implementation; the peer package name and fingerprint are
 * handed to the P2pClient to address the peer app.
 */
class HonorController(
    mContext: Application,
    peerPkgName: String,
    peerFingerPrint: String
) :
    HMController(mContext, peerPkgName, peerFingerPrint) {


    /**
     * Created once in init and reused for every ping, receiver registration and send.
     */
    val p2pClient: P2pClient
    /**
     * Chosen by getBondedDevicesAndPushMessage; while it is null, registerHiWearMessage returns
     * early and isOnline skips the ping.
     */
    var checkedDevice: Device? = null
    /**
     * Built on the first registration and kept, so every later registration passes the same
     * Receiver instance.
     */
    var receiver: Receiver? = null

    private val TAG = "HonorWearController"
    /**
     * Counts ping attempts for the retry limit in isOnline; it goes back to 1 on a 202 ping result
     * or after the 5000 ms back-off.
     */
    private var currentPingTimes = 1

    /**
     * Created on the first 202 ping result and never cleared, so the connection listener is
     * registered at most once per controller.
     */
    var monitorClient: MonitorClient? = null;
    var monitorListener: MonitorListener? = null;


    /**
     * Configures peer identity on the shared client; sendMessage sets the same values again before
     * each send.
     */
    init {
        p2pClient = WearKit.getP2pClient(mContext)
        p2pClient.setPeerPkgName(peerPkgName);
        p2pClient.setPeerFingerPrint(peerFingerPrint);
    }

    /**
     * A failed query is reported to onResult as false, so the caller gets an answer whether the
     * query succeeds or fails.
     */
    override fun hasAvailableDevices(onResult: (Boolean) -> Unit) {
        val client = WearKit.getDeviceClient(mContext)
        Logger.log(TAG) { "hasAvailableDevices start" };
        client.hasAvailableDevices()
            .addOnSuccessListener {
                onResult.invoke(it)
                Logger.log(TAG) { "hasAvailableDevices OnSuccess:$it" };
                showDebugToast("荣耀 hasAvailableDevices OnSuccess：$it")
            }
            .addOnFailureListener {
                onResult.invoke(false)
                if (Logger.isDebug) {
                    Log.e(TAG, "hasAvailableDevices OnFailure", it)
                }
                showDebugToast("荣耀 hasAvailableDevices OnFailure")
            }
    }

    /**
     * Both fields exist only after a 202 ping result has set up monitoring; they are not cleared
     * here.
     */
    override fun unRegisterConnectListener() {
        // 注销监听
        if (monitorClient != null && monitorListener != null) {
            monitorClient?.unregister(monitorListener)
        }
    }

    /**
     * Send a message to a specific available device
     */
    private fun sendMessage() {
        Logger.log(TAG) { "sendMessage start" };
        // A null message from generateMessageJsonString means nothing is built or sent.
        val message = generateMessageJsonString()
        if (message != null) {
            HiWearLog.log("HiWearHelper", "sendMessage", message)
            // 构建 Message，并指定消息类型
            val builder = Message.Builder()
            // Kotlin's toByteArray encodes as UTF-8, which matches the UTF-8 decoding of incoming
            // data in registerHiWearMessage.
            builder.setPayload(message.toByteArray())
            builder.setMessageType(1)
            val sendMessage = builder.build()
            // Nothing is sent without a checkedDevice; the usual caller reaches here from a ping
            // on that device, so it is normally set.
            if (checkedDevice != null && sendMessage != null) {
                // Every result code reaches onSendResult and is logged and toasted the same way;
                // no code is treated specially.
                val sendCallback = object : SendCallback {
                    override fun onSendResult(resultCode: Int) {
                        HiWearLog.log("HMScreen", "sendMessageSuccess", "resultCode:$resultCode");
                        showDebugToast("向手表推送消息成功！ -> 错误码: $resultCode -> $message");
                        Logger.log(TAG) { "send message onSendResult ->$resultCode" };
                    }
                    override fun onSendProgress(progress: Long) {
                        Logger.log(TAG) { "send message onSendProgress ->$progress" };
                    }
                }
                // Setting peer identity again right before the send makes the target follow the
                // current peerPkgName and peerFingerPrint values.
                p2pClient.setPeerPkgName(peerPkgName);
                p2pClient.setPeerFingerPrint(peerFingerPrint);
                p2pClient.send(checkedDevice, sendMessage, sendCallback)
                    .addOnSuccessListener {
                        Logger.log(TAG) { "send message success  message is ->$message" }
                    }
                    .addOnFailureListener {
                        Logger.logMessage(TAG, "send message failed peerPkgName:$peerPkgName peerFingerPrint:$peerFingerPrint")
                        if (Logger.isDebug) {
                            Log.e(TAG, "send message failed sendMessage is -> $sendMessage \n checkedDevice:$checkedDevice", it)
                        }
                    }
            }
        }
    }


    /**
     * Asks only for DEVICE_MANAGER, and the outcome is only logged; a grant does not start a push,
     * so the permission takes effect on a later pushMessage call.
     */
    private fun requestAuth(authClient: AuthClient) {
        val permissions: Array<Permission> = arrayOf(Permission.DEVICE_MANAGER)
        Logger.log(TAG) { "requestPermission start" };
        val authCallback: AuthCallback = object : AuthCallback {
            override fun onOk(permissions: Array<Permission>) {
                Logger.log(TAG) { "requestPermission onOk$permissions" }
            }

            override fun onCancel() {
                Logger.log(TAG) { "requestPermission onCancel" }
            }
        }
        authClient.requestPermissions(authCallback, *permissions)
            .addOnSuccessListener { Logger.log(TAG) { "requestPermission onSuccess" } }
            .addOnFailureListener { Logger.log(TAG) { "requestPermission onFailure" } }
    }


    /**
     * Register, and listen for messages through Receiver
     */
    private fun registerHiWearMessage() {
        // Without a chosen device there is nothing to register on, so the method returns silently.
        val device: Device = checkedDevice ?: return

        if (this.receiver == null) {
            // Any incoming message, whatever its content, triggers another push, posted to the
            // main thread through CSThreadpoolExecutorHelper instead of running in the receiver
            // callback.
            this.receiver = Receiver { message ->
                Logger.log(TAG) {
                    " registerHiWearMessage receive message -> " + message.description +
                            " data: " + String(message.data, Charsets.UTF_8)
                }
                CSThreadpoolExecutorHelper.getMainThreadInstance().execute {
                    pushMessage()
                }
            }
        }

        Logger.log(TAG) { "registerHiWearMessage start! " }
        // Runs on every isOnline call, including each retry, so the same receiver is registered
        // again on the same device.
        p2pClient.registerReceiver(device, receiver)
            .addOnFailureListener {
                if (Logger.isDebug) {
                    Log.e(TAG, "registerHiWearMessage failed! ", it)
                }
            }
            .addOnSuccessListener { Logger.log(TAG) { "registerHiWearMessage success! " } }
    }


    /**
     * Registers the receiver, then pings checkedDevice; the ping result chooses between sending,
     * stopping and retrying. Only getBondedDevicesAndPushMessage passes retryWhenFailed = true.
     */
    private fun isOnline(retryWhenFailed: Boolean) {
        registerHiWearMessage();
        if (checkedDevice != null) {
            p2pClient.ping(checkedDevice) { errCode ->
                val errorMessage = WearKitErrorCode.getErrorMsgFromCode(errCode)
                Logger.log(TAG) { "onPingResult error message is: $errorMessage  code is :$errCode" }
                // WATCH_APP_NOT_EXIT
                if (errCode == 200) {
                    showDebugToast("向手表推送消息失败 WATCH_APP_NOT_EXIT");
                    return@ping;
                }
                // Only 202 leads to a send: it resets the count, sends, and sets up connection
                // monitoring once. Example: two failed pings followed by 202 take the count from 1
                // to 3 and back to 1.
                if (errCode == 202) {
                    Logger.log(TAG) { "ping Devices success:" + checkedDevice!!.name }
                    currentPingTimes = 1
                    sendMessage()

                    if (monitorClient == null) {
                        // 获取 MonitorClient
                        monitorClient = WearKit.getMonitorClient(mContext)
                        // MonitorListener
                        if (monitorListener == null) {
                            // A data value of 2 starts a new push; every value is logged.
                            monitorListener = MonitorListener { _, _, data ->
                                if (data.asInt() == 2) {
                                    pushMessage()
                                }
                                Logger.log(TAG) { "MonitorClient:" + data.asInt() }
                            }
                        }
                        // 注册监听
                        if (monitorClient != null) {
                            monitorClient!!.register(
                                checkedDevice,
                                MonitorItem.MONITOR_ITEM_CONNECTION,
                                monitorListener
                            )
                        }
                    }
                } else {
                    // currentPingTimes starts at 1, so a failed ping is retried at most five
                    // times, 500 ms apart. Retries pass retryWhenFailed = false, so they can never
                    // schedule the reset. Once the count passes 5, further failures do nothing
                    // until a later isOnline(true) call arrives. That call restores the count to 1
                    // after 5000 ms and then pings again.
                    if (currentPingTimes <= 5) {
                        // Example: the first failure reports attempt 1 and raises the count to 2;
                        // the fifth reports 5 and raises it to 6, after which this branch is
                        // skipped.
                        showDebugToast("向手表推送消息失败, ping 第" + currentPingTimes + "次重试中 -> onPingResult errorcode: $errCode");
                        currentPingTimes++
                        ICoroutineScope.IO.launch {
                            // to retry
                            delay(500L)
                            isOnline(retryWhenFailed = false)
                        }
                    } else if (retryWhenFailed) {
                        showDebugToast("重置 ping 重试次数 " + currentPingTimes + " -> onPingResult errorcode: " + errCode)
                        ICoroutineScope.IO.launch {
                            // to reset
                            delay(5000L)
                            currentPingTimes = 1
                            isOnline(retryWhenFailed = false)
                        }
                    }
                }
            }
                .addOnSuccessListener {
                    // These listeners cover the ping call itself; the ping result code arrives
                    // separately in the callback above.
                    Logger.log(TAG) { "ping Devices success:" + checkedDevice!!.name };
                }
                .addOnFailureListener {
                    Logger.log(TAG) { "ping Devices failed:" + checkedDevice!!.name }
                    showDebugToast("向手表推送消息失败！ -> ping onFailure")
                }
        }
    }

    /**
     * 获取可用设备列表 getBondedDevices
     */
    private fun getBondedDevicesAndPushMessage(deviceClient: DeviceClient) {
        // Reached only when permission is already granted; it does not send by itself but hands
        // off to isOnline, which pings first.
        deviceClient.bondedDevices.addOnSuccessListener {
            // A null or empty list ends the chain here and leaves checkedDevice as it was.
            if (it == null || it.size == 0) {
                Logger.log(TAG) { "getDevices success but devices is empty" };
                showDebugToast("向手表推送消息失败！ -> getDevices success but devices is empty")
                return@addOnSuccessListener
            }
            // The first connected device wins. checkedDevice is cleared first, so if none is
            // connected now, no device is kept from an earlier call.
            checkedDevice = null
            for (device in it) {
                if (device.isConnected) {
                    checkedDevice = device
                    break
                }
            }

            if (checkedDevice != null) {
                HiWearLog.log("HMScreen", "getBondedDevices", "success")
                Logger.log(TAG) { "getDevices success:" + checkedDevice!!.name }
            } else {
                showDebugToast("向手表推送消息失败！ -> getBondedDevices success but device.isConnected() empty")
            }

            // Called even when no device is connected; isOnline then does nothing, because both
            // the registration and the ping need checkedDevice.
            isOnline(retryWhenFailed = true);
        }.addOnFailureListener {
            if (Logger.isDebug) {
                Log.e(TAG, "getDevices failed:", it)
            }
            showDebugToast("向手表推送消息失败！ -> getBondedDevices onFailure")
        }
    }


    /**
     * Runs availability check, permission check, device pick, ping and send in that order. With
     * needRequestPermission false it pushes only when permission is already granted and never
     * asks; with it true, this call only handles asking and starts no push.
     */
    override fun pushMessage(needRequestPermission: Boolean, canShowAlterDialog: Boolean, activity: Activity?) {
        Logger.logMessage(TAG, "start getBondedDevices ");

        // 调用检查设备 API
        val deviceClient = WearKit.getDeviceClient(mContext)
        deviceClient.hasAvailableDevices()
            .addOnSuccessListener {
                Logger.log(TAG) { "荣耀 hasAvailableDevices onSuccess result is: $it" };
                HiWearLog.log("HMScreen", "hasAvailableHMDevices", it.toString());
                // The availability result is stored through DarkModeChecker; the failure listener
                // below stores false.
                DarkModeChecker.setHmDevicesAvailable(mContext, it)
                if (!it) {
                    return@addOnSuccessListener;
                }
                val authClient = WearKit.getAuthClient(mContext)
                Logger.log(TAG) { "荣耀 checkPermission start Permission" };
                authClient.checkPermission(Permission.DEVICE_MANAGER)
                    .addOnSuccessListener { result ->
                        Logger.log(TAG) { "荣耀 checkPermission  result is: " + result + " needRequestPermission is " + needRequestPermission }
                        if (!needRequestPermission) {
                            if (result) {
                                getBondedDevicesAndPushMessage(deviceClient)
                            }
                            return@addOnSuccessListener
                        }
                        // When asking is wanted but no dialog is allowed, the system request is
                        // made directly, whether or not permission is already granted.
                        if (!canShowAlterDialog) {
                            requestAuth(authClient)
                            return@addOnSuccessListener
                        }
                        val mContext: Application = this.mContext;
                        // DarkModeChecker is initialized before hmPermissionDialogShown is read.
                        if (!DarkModeChecker.isInitialized) {
                            DarkModeChecker.initialize(mContext)
                        }
                        // 未显示过对话框且未授权的显示授权窗口
                        if (!DarkModeChecker.hmPermissionDialogShown && !result) {
                            // The dialog appears only if it was never shown and permission is
                            // missing, and only on an Activity that is neither finishing nor
                            // destroyed.
                            val validActivity = activity != null && !activity.isFinishing && !activity.isDestroyed;
                            // 构造对话框
                            if (validActivity) {
                                val mContext1 = mContext;
                                val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity!!, R.style.YourAppTheme).apply {
                                    // 设置标题、提示信息
                                    setTitle(R.string.app_request_permissions_title)
                                    setMessage(R.string.app_request_permissions_message)
                                    // 构造确定按钮 点击事件
                                    setPositiveButton(
                                        R.string.setting
                                    ) { dialog: DialogInterface?, which: Int -> requestAuth(authClient) }
                                    // 构造取消按钮 点击事件
                                    setNegativeButton(
                                        activity.getString(R.string.cancel)
                                    ) { _, _ -> }
                                }
                                // 显示对话框
                                try {
                                    // The shown flag and the preference are written only after
                                    // show returns, so a BadTokenException leaves the dialog
                                    // eligible on the next call.
                                    dialogBuilder.show()
                                    DarkModeChecker.hmPermissionDialogShown = true
                                    PreferenceManager.getDefaultSharedPreferences(mContext1).edit()
                                        .putBoolean("PREFERENCE_REQUESTED_HM_PERMISSION", true).apply()
                                } catch (e: WindowManager.BadTokenException) {
                                    if (Logger.isDebug) {
                                        Log.e(TAG, "show HM request alert dialog failed", e)
                                    }
                                }
                            } else {
                                Logger.log(TAG) { "skip HM request alert dialog: invalid Activity" };
                            }
                        }
                    }
                    .addOnFailureListener { e: Exception? ->
                        if (Logger.isDebug) {
                            Log.e(
                                TAG,
                                "荣耀 checkPermission OnFailure " +
                                        "needRequestPermission is " + needRequestPermission +
                                        " message:" + e?.message,
                                e
                            )
                        }
                        // The chain stops here; no device query or push follows a failed
                        // permission check.
                        showDebugToast("荣耀向手表推送消息失败！ -> checkPermission onFailure")
                    }
            }
            .addOnFailureListener { e: Exception? ->
                DarkModeChecker.setHmDevicesAvailable(mContext, false)
                if (Logger.isDebug) {
                    Log.e(TAG, "荣耀 hasAvailableDevices OnFailure", e)
                }
                showDebugToast("荣耀 hasAvailableDevices 失败! ")
            }
    }
}
