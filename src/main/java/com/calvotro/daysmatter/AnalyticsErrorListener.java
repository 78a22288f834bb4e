/*
 * Listens for events and forwards any event with an empty name to the manager as an "_err" event
 * with origin "auto", passing the bundle through.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.text.TextUtils;

public final class AnalyticsErrorListener implements EventListener {

    public final AnalyticsManager manager;

    public AnalyticsErrorListener(AnalyticsManager analyticsManager) {
        this.manager = analyticsManager;
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
        if (!TextUtils.isEmpty(str)) {
            this.manager.app.ensureInitialized();
            throw null;
        }
        // This line is reached only when the name is null or empty, because TextUtils.isEmpty
        // treats both as empty.
        this.manager.logEvent("auto", "_err", bundle);
    }
}
