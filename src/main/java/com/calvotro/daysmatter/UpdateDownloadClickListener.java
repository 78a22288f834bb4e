/*
 * Dialog button handler that opens an app update. It views the update's own URL when one is given;
 * otherwise it asks the system to open the app store page for the stored package name.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.clover_app.models.UpdateInfoModel;

public class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
    public final String appPackage;
    public final Context context;
    public final UpdateInfoModel updateInfo;

    public UpdateDownloadClickListener(UpdateInfoModel updateInfoModel, Context context, String appPackage) {
        this.updateInfo = updateInfoModel;
        this.context = context;
        this.appPackage = appPackage;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // The update URL wins; the store route is tried only when the URL is null.
        if (this.updateInfo.getUrl() != null) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.updateInfo.getUrl())));
            return;
        }
        String marketUrl = StringBuilders.newStringBuilder("market://details?id=").append(this.appPackage).toString();
        // Any exception from starting the store activity, such as when no app handles market
        // links, is swallowed, so the click then has no effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            this.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
