package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;

public final class OpenWebPageAction implements SingleArgFunction {
    public final AppApplication application;

    @Override
    public final Object invoke(Object o) {
        AppApplication app = this.application;
        String url = (String) o;
        WebViewActivity.start(app, url);
        return null;
    }

    public OpenWebPageAction(AppApplication app) {
        this.application = app;
    }
}
