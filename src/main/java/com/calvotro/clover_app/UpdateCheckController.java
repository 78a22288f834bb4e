/*
 * Decides whether a fetched update model should be reported to a listener, by comparing its
 * version with the running version and a version the user chose to ignore. The caller constructs
 * the controller, sets a listener, then calls checkUpdate, which reports synchronously. A separate
 * static method turns a finished update message into a dialog or a toast. The dialog's neutral
 * button stores the ignored version that checkUpdate later compares against.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.UpdateInfoModel;

public class UpdateCheckController {

    public Context context;

    public UpdateInfoModel model;

    /**
     * Compared as a plain integer with the model's version; only a strictly larger model version
     * counts as new.
     */
    public int currentVersion;

    public OnUpdateCheckListener listener;

    /**
     * 控制是否无条件返回信息
     * true 在没有更新值时也会返回信息, 更新值为null
     * false 只有符合更新条件才会返回更新信息
     */
    public boolean notifyAlways;

    /**
     * No listener is set here, so one must be set through setOnUpdateCheckListener before
     * checkUpdate, or nothing is reported.
     */
    public UpdateCheckController(Context context, UpdateInfoModel model, int currentVersion, boolean notifyAlways) {
        this.context = context;
        this.model = model;
        this.currentVersion = currentVersion;
        this.notifyAlways = notifyAlways;
    }

    /**
     * With update info present, shows a dialog: the positive button opens the info URL, or the
     * store page for packageName if there is none. The negative button just closes, and the
     * neutral button records the version as ignored. Without info, it toasts infoOne on success
     * and infoTwo otherwise. All button and toast texts come from the caller.
     */
    public static void dealWithUpdateInfoMessage(final Context context, CSMessageUpdateInfo messageUpdateInfo, final String packageName, String curIgnore, String notIgnore, String infoOne, String infoTwo) {
        if (messageUpdateInfo == null || context == null) {
            return;
        }
        if (messageUpdateInfo.getInfo() != null) {//有更新信息的下载内容显示弹窗
            final UpdateInfoModel updateInfo = messageUpdateInfo.getInfo();
            new AlertDialog.Builder(context)
                    .setTitle(updateInfo.getTitle())
                    .setMessage(updateInfo.getDesc())
                    .setPositiveButton(updateInfo.getConfirm(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (updateInfo.getUrl() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl()));
                                context.startActivity(intent);
                            } else {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The market scheme opens the store's details page; if
                                    // starting the activity throws, the exception is dropped and
                                    // nothing opens.
                                    intent.setData(Uri.parse("market://details?id=" + packageName));
                                    context.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        }
                    })
                    .setNegativeButton(curIgnore, null)
                    .setNeutralButton(notIgnore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored value is what checkUpdate compares newer versions
                            // against, so this version and any older ones stop being reported.
                            CSAppSharedPreferencesHelper.setIgnoreVersion(context, updateInfo.getVersion());
                        }
                    })
                    .show();
        } else {//无更新信息显示一段消息
            if (messageUpdateInfo.isSuccess()) {
                Toast.makeText(context, infoOne, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, infoTwo, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A null model reports (false, null), and only with notifyAlways. A newer model reports (true,
     * model) if it is above the ignored version or notifyAlways is set. A model that is not newer
     * reports (true, null), and only with notifyAlways. For example, with current 5 and model 7,
     * ignored 7 stays silent unless notifyAlways is set, while ignored 6 reports.
     */
    public void checkUpdate() {
        int ignoredVersion = CSAppSharedPreferencesHelper.getIgnoreVersion(context);
        if (model != null) {
            if (model.getVersion() > currentVersion) {
                // 只有新版本大于忽略的版本或设定为无条件更新才会返回
                if (model.getVersion() > ignoredVersion || notifyAlways) {
                    if (listener != null) {
                        listener.OnUpdate(true, model);
                    }
                }
            } else {// 无新版本
                if (notifyAlways) {
                    // 只有在无条件才会,返回
                    if (listener != null) {
                        listener.OnUpdate(true, null);
                    }
                }
            }
        } else {
            if (notifyAlways) {
                if (listener != null) {
                    listener.OnUpdate(false, null);
                }
            }
        }
    }

    public OnUpdateCheckListener getOnUpdateCheckListener() {
        return listener;
    }

    public UpdateCheckController setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * connect is false only when there was no model at all; true with a null model means no update
     * to offer.
     */
    public interface OnUpdateCheckListener {
        public void OnUpdate(boolean connect, UpdateInfoModel model);
    }


}
