package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An event that the app logs goes through the engine's AppMeasurement (its queue, InitializeTask,
 * LogEventTask) to the measurement service. The calls are the ones AppApplication.registerDeviceToken
 * and AnalyticsLogger.logEvent make.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEngineTest {

    @Test
    public void eventLoggedByTheAppReachesTheMeasurementService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Channel.default| ");
        firebaseAnalytics.measurement.logEventInternal(null, "app", bundle, false, true, null);

        AppMeasurementDynamiteService.LoggedEvent event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            synchronized (AppMeasurementDynamiteService.events) {
                if (!AppMeasurementDynamiteService.events.isEmpty()) {
                    event = AppMeasurementDynamiteService.events.get(0);
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("no event reached the measurement service", event);
        assertEquals("app", event.origin);
        assertEquals("app", event.name);
        assertEquals("Channel.default| ", event.params.getString(FirebaseAnalytics.Param.ITEM_CATEGORY));
    }
}
