/*
 * Kotlin callback that applies a preId setting. A non-null value is copied into
 * AppApplication.initialized and AppPrefs.preIdFlag and saved to default shared preferences. It
 * also installs a fresh AppSingletonFactory as CSPresentationManager's state-info loader. The
 * current AppApplication.initialized value is returned either way.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.preference.PreferenceManager;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.ui.application.AppApplication;

public final class PreferenceToggleCallback implements kotlin.jvm.functions.Function1<Boolean, Boolean> {
    public final AppApplication application;

    @Override
    public final Boolean invoke(Boolean preIdEnabled) {
        AppApplication app = application;
        // A null argument is a pure query: no state changes, and the current flag is returned as
        // is.
        if (preIdEnabled != null) {
            AppApplication.initialized = preIdEnabled;
            boolean enabled = AppPrefs.preIdFlag = preIdEnabled;
            // apply() writes to disk asynchronously, so the static fields reflect the change
            // before the stored preference does.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREID~", enabled).apply();
            CSPresentationManager cSPresentationManager = CSPresentationManager.INSTANCE;
            AppSingletonFactory appSingletonFactory = new AppSingletonFactory(app);
            // checkNotNullParameter throws on null, which cannot happen here because the factory
            // was just created.
            Intrinsics.checkNotNullParameter(appSingletonFactory, "<set-?>");
            CSPresentationManager.loadAppStateInfo = appSingletonFactory;
        }
        return AppApplication.initialized;
    }

    public PreferenceToggleCallback(AppApplication application) {
        this.application = application;
    }
}
