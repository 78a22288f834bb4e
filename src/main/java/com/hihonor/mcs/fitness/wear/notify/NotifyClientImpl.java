/*
 * Sends notifications to a wearable device and passes the device's replies back to each
 * notification's action. notify runs its checks inside the Callable given to Tasks.a. It checks
 * the capability, the device and the notification, then gives the notification a string id and
 * stores it in the notifications map under that id. It then sends the id and the notification's
 * JSON through c.a, with deviceCallback as the reply handler. deviceCallback finds the stored
 * notification by the id in each reply and sends it to handleNotifyError when the reply has an
 * errCode, or to handleNotifyFeedback when it does not. The map and the id counter are the state
 * shared between sending and replies.
 */
package com.hihonor.mcs.fitness.wear.notify;

import android.content.Context;

import com.calvotro.daysmatter.ExceptionHelper;
import com.hihonor.mcs.fitness.wear.BaseClient;
import com.hihonor.mcs.fitness.wear.api.device.Device;
import com.hihonor.mcs.fitness.wear.api.notify.Notification;
import com.hihonor.mcs.fitness.wear.api.notify.NotificationTemplate;
import com.hihonor.mcs.fitness.wear.api.notify.NotifyClient;
import com.hihonor.mcs.fitness.wear.service.DeviceCallback;
import com.hihonor.mcs.fitness.wear.service.WearKitException;
import com.hihonor.mcs.fitness.wear.task.Task;
import com.hihonor.mcs.fitness.wear.task.Tasks;
import com.hihonor.mcs.fitness.wear.utils.JsonUtil;
import com.hihonor.mcs.fitness.wear.utils.LogUtil;
import com.hihonor.mcs.fitness.wear.utils.StringUtil;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class NotifyClientImpl extends BaseClient implements NotifyClient {
    private static final String TAG = "NotifyClientImpl";
    public static volatile NotifyClientImpl instance;

    /**
     * Notifications waiting for replies, keyed by the id string sent with them. An entry is
     * removed only on a non-zero feedback or a handled error reply, so a reply that fails any
     * check leaves its entry in place.
     */
    public Map<String, Notification> notifications = new ConcurrentHashMap<>();

    /**
     * Next id to hand out. It starts at 1 and advances modulo NOTIFICATION_ID_MAX, so it runs 1 to
     * 998, then 0, then 1 again.
     */
    public int notificationId = 1;

    private static final int NOTIFICATION_ID_MAX = 999;

    private static final String PARAM_ID = "id";

    private static final String PARAM_NOTIFICATION = "notification";

    private static final String PARAM_ERROR_CODE = "errCode";

    private static final String PARAM_ERROR_MESSAGE = "errMessage";

    private static final String PARAM_FEEDBACK = "feedback";

    private static final String NOTIFY_BASE_CAPABILITY_NAME = "notify_base";

    public NotifyClientImpl(Context context) {
        super(context);
    }

    @Override
    public Task<Void> notify(final Device device, final Notification notification) {
        return Tasks.a((new Callable<Void>() {
            public Void call() throws Exception {
                NotifyClientImpl.this.a();
                // The capability check runs first, so a failure here gives code 15 before either
                // argument is looked at.
                if (!NotifyClientImpl.this.b.a(NOTIFY_BASE_CAPABILITY_NAME)) {
                    LogUtil.b(TAG, "notify failed as health version is low");
                    throw new WearKitException(15);
                }

                // A null device fails with code 5 here, before checkDevice would dereference it.
                if (device == null) {
                    LogUtil.b(TAG, "device is null");
                    throw new WearKitException(5);
                }

                checkDevice(device);

                // All checks finish before an id is taken, so a rejected notification uses no id
                // and is never stored.
                checkNotification(notification);

                HashMap<String, String> paramToMap = new HashMap<>();
                String notifyId = String.valueOf(notificationId);
                // Example: when 998 is sent, the counter becomes (998 + 1) % 999 = 0. After the
                // counter wraps, the put below replaces any entry still waiting under a reused id.
                notificationId = (notificationId + 1) % NOTIFICATION_ID_MAX;
                paramToMap.put(PARAM_ID, notifyId);

                paramToMap.put(PARAM_NOTIFICATION, JsonUtil.a(notification));
                // The entry goes into the map before the send call, so it is already there when
                // the send starts.
                notifications.put(notifyId, notification);
                c.a(device.getUuid(), c.a(1006, 1), JsonUtil.a(paramToMap), deviceCallback);
                return null;
            }
        }));
    }

    public DeviceCallback deviceCallback = new DeviceCallback() {
        @Override
        public void a(int resultID, String result) {
            // The reply is read as a generic map. Each check below logs and returns without
            // changing the map or calling the action.
            Map paramToMap = JsonUtil.a(result, Map.class);
            // get notificationId
            if (!paramToMap.containsKey(PARAM_ID)) {
                LogUtil.b(TAG, "notify callback error, do not get notification id");
                return;
            }
            Object objId = paramToMap.get(PARAM_ID);
            // The id must come back as a String, matching the key stored by notify; a numeric id
            // fails here.
            if (!(objId instanceof String)) {
                LogUtil.b(TAG, "notify callback error, notification_id is error");
                return;
            }
            String notificationIdTemp = (String) objId;

            if (notifications == null || !(notifications.containsKey(notificationIdTemp))) {
                LogUtil.b(TAG, "notify callback error, mNotificationCallbackMap is error");
                return;
            }
            Notification notificationTemp = notifications.get(notificationIdTemp);
            if (notificationTemp == null || notificationTemp.getAction() == null) {
                LogUtil.b(TAG, "notify callback error, notification is error");
                return;
            }

            // The errCode key alone picks the path: a reply that has both errCode and feedback
            // goes to the error handler.
            if (paramToMap.containsKey(PARAM_ERROR_CODE)) {
                handleNotifyError(notificationIdTemp, notificationTemp, paramToMap);
            } else {
                handleNotifyFeedback(notificationIdTemp, notificationTemp, paramToMap);
            }
        }
    };

    /**
     * Needs an Integer feedback before it calls onResult; if the key is missing or has another
     * type, it logs and the entry stays.
     */
    private void handleNotifyFeedback(String notifId, Notification n, Map info) {
        // get feedback
        if (!info.containsKey(PARAM_FEEDBACK)) {
            LogUtil.b(TAG, "notify callback error, do not get notification feedback");
            return;
        }
        Object objFeedback = info.get(PARAM_FEEDBACK);
        if (!(objFeedback instanceof Integer)) {
            LogUtil.b(TAG, "notify callback error, feedback is error");
            return;
        }

        int feedback = (Integer) objFeedback;
        n.getAction().onResult(n, feedback);
        // A feedback of 0 keeps the entry, so later replies with the same id still reach the
        // action. Any other value, such as 1 or -1, ends it, and the entry is dropped after
        // onResult.
        if (feedback != 0) {
            notifications.remove(notifId);
        }
    }

    /**
     * Needs an Integer errCode and a String errMessage. If either is wrong, the action is not
     * called and the entry stays; otherwise onError runs and the entry is removed.
     */
    private void handleNotifyError(String notifId, Notification n, Map info) {
        Object objErrorCode = info.get(PARAM_ERROR_CODE);
        if (!(objErrorCode instanceof Integer)) {
            LogUtil.b(TAG, "handleNotifyError, errorCode is error");
            return;
        }
        int errorCode = (Integer) objErrorCode;

        // get errorMeassger
        if (!info.containsKey(PARAM_ERROR_MESSAGE)) {
            LogUtil.b(TAG, "handleNotifyError error, errorMeassger is null");
            return;
        }
        Object objErrorMessage = info.get(PARAM_ERROR_MESSAGE);
        if (!(objErrorMessage instanceof String)) {
            LogUtil.b(TAG, "handleNotifyError, errorMeassger is error");
            return;
        }
        String errorMeassger = (String) objErrorMessage;

        n.getAction().onError(n, errorCode, errorMeassger);
        notifications.remove(notifId);
    }

    /**
     * Connection is checked before capability, so a disconnected device reports 17 even when its
     * capability is also wrong. Only a getNotifyCapability value of exactly 0 passes; any other
     * value throws 14.
     */
    private void checkDevice(Device device) {
        if (!device.isConnected()) {
            throw ExceptionHelper.create(17, TAG,
                    "notify failed as device is not connected");
        }
        if (device.getNotifyCapability() != 0) {
            throw ExceptionHelper.create(14, TAG,
                    "notify failed as device does not supporet notifyCapability");
        }
    }

    /**
     * The checks run in a fixed order and the first failure throws, always with code 5. The
     * package name and title may be at most 28 characters and the text at most 400, and each is
     * also rejected when StringUtil.a returns true for it.
     */
    private void checkNotification(Notification notification) {
        if (notification == null) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as notification is null");
        }
        if (notification.getAction() == null) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as action is null");
        }

        String pkgName = notification.getPackageName();
        if (StringUtil.a(pkgName) || pkgName.length() > 28) {
            throw ExceptionHelper.create(5, TAG, "notify failed as pkgName is error");
        }

        String title = notification.getTitle();
        if (StringUtil.a(title) || title.length() > 28) {
            throw ExceptionHelper.create(5, TAG, "notify failed as title is error");
        }

        String text = notification.getText();
        if (StringUtil.a(text) || text.length() > 400) {
            throw ExceptionHelper.create(5, TAG, "notify failed as text is error");
        }
        NotificationTemplate notificationTemplate = NotificationTemplate.getTemplateForTemplateId(notification.getTemplateId());
        HashMap<Integer, String> buttonContents = notification.getButtonContents();
        if (notificationTemplate == null) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as notificationTemplate is error");
        }

        // Each template also needs the buttons of the templates with fewer buttons
        switch (notificationTemplate.ordinal()) {
            case 3:
                checkButtonContent(buttonContents, 53);
            case 2:
                checkButtonContent(buttonContents, 52);
            case 1:
                checkButtonContent(buttonContents, 51);
                break;
            case 0:
                break;
            default:
                throw ExceptionHelper.create(5, TAG,
                        "notify failed as notificationTemplate type is error");
        }
    }

    /**
     * A null map, an absent key, a value for which StringUtil.a returns true, or one longer than
     * 12 characters each throws code 5. Example: for ordinal 3 with key 53 missing, the send stops
     * at the first call.
     */
    private void checkButtonContent(HashMap<Integer, String> buttonContents, int key) {
        if (buttonContents == null) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as buttonContents is null");
        }
        if (!buttonContents.containsKey(key)) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as buttonContents do not contains key");
        }
        String buttonContent = buttonContents.get(key);
        if (StringUtil.a(buttonContent) || buttonContent.length() > 12) {
            throw ExceptionHelper.create(5, TAG,
                    "notify failed as buttonContent is error");
        }
    }
}
