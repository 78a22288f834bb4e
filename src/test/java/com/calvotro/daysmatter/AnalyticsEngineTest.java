package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel;
import com.calvotro.daysmatter.ui.application.AppApplication;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An event that the app logs goes through the engine's AppMeasurement (its queue, InitializeTask,
 * LogEventTask) to the measurement service: once the privacy dialog has been shown and confirmed,
 * AppApplication.registerDeviceToken hands AnalyticsLogger its FirebaseAnalytics, and the app's
 * events go out through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEngineTest {

    @Test
    public void eventLoggedByTheAppReachesTheMeasurementService() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        CSPresentationHistoryModel.getModelByName(app, "user.privacy").onPresent(app, CSPresentationManager.currentAppStartInfo);
        app.registerDeviceToken();
        AnalyticsLogger.logAppEvent("Channel", "default", " ");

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
