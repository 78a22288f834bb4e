/*
 * Kotlin function object that opens a given URL string in WebViewActivity, using the application
 * as context. It returns Unit, so it fits wherever a (String) -> Unit is expected.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;

public final class OpenWebPageAction implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final AppApplication application;

    @Override
    public final kotlin.Unit invoke(String o) {
        AppApplication app = this.application;
        String url = o;
        WebViewActivity.start(app, url);
        return kotlin.Unit.INSTANCE;
    }

    public OpenWebPageAction(AppApplication app) {
        this.application = app;
    }
}
