package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.Intent;

import com.calvotro.daysmatter.R;

/** Shares the app: a text with its name and its store page, through the system's share sheet. */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void share(Context context) {
        String name = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, name);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
