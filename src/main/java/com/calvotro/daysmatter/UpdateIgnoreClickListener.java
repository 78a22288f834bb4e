/*
 * Dialog button handler that records the offered update version as ignored. On click it writes
 * that version into the application's private preferences, replacing any version stored there
 * before.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;

import com.calvotro.clover_app.models.UpdateInfoModel;

public class UpdateIgnoreClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final UpdateInfoModel updateInfo;

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.context;
        // The write uses the application context and apply(), so it is saved asynchronously
        // without blocking the click.
        int version = this.updateInfo.getVersion();
        // Remember the version whose update prompt should be skipped
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).edit()
                .putInt("PREFERENCE_IGNORE_VERSION", version).apply();
    }

    public UpdateIgnoreClickListener(Context context, UpdateInfoModel updateInfoModel) {
        this.context = context;
        this.updateInfo = updateInfoModel;
    }
}
