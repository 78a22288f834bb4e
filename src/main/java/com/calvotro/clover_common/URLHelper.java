package com.calvotro.clover_common;

import android.content.Context;
import android.net.Uri;

public class URLHelper {

    /**
     * The url with the app's common query parameters added: the vendor (channel), the app's build
     * number and the locale's language.
     */
    public static String addUrlParams(Context context, String url, String vendor, int appBuild) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("vendor", vendor)
                .appendQueryParameter("app_build", String.valueOf(appBuild))
                .appendQueryParameter("lang", context.getResources().getConfiguration().locale.getLanguage())
                .build().toString();
    }
}
