package com.calvotro.clover_app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

/**
 * Installed-app checks and the way to a recommended app: open it when installed, else its page.
 */
public class AppPackageHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty())
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False when the package has no launcher entry.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the installed app, else the url (with source as the "source" query parameter), else
     * the store page of the package. Nothing happens when no app handles the link.
     */
    public static void getRecommendApp(Context context, String packageName, String url, String source) {
        if (isAppInstalled(context, packageName) && launchApp(context, packageName))
            return;
        String target;
        if (url != null && !url.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (source != null)
                builder.appendQueryParameter("source", source);
            target = builder.toString();
        } else if (packageName != null) {
            target = "market://details?id=" + packageName;
        } else {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The activity a view lives in, found through the context wrappers; null when there is none.
     */
    public static Activity getActivityByView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
