package com.calvotro.clover_app.models.presentaion;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.calvotro.daysmatter.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch counts the presentation conditions read: a relaunch of the same version counts on,
 * a newer version starts the update count again and clears the since-update trigger counts, and
 * the presentations' history reads back after the in-memory copy is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartInfoTest {
    @Test
    public void newerVersionRestartsUpdateCounts() {
        // the app's start (AppApplication.onCreate) counted the first launch of version 106
        Application app = RuntimeEnvironment.getApplication();
        // the history cache is static: another test's presentations stay in it within this JVM
        AppPreferences.presentationHistory.clear();
        AppPreferences.recordTrigger(app, "app_launch");
        CSAppStartInfoModel same = CSAppStartInfoModel.Companion.getAppStartInfoModel(app, 106);
        assertEquals(2, same.getAppUpdateLaunchTimes());
        assertEquals(1, app.getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE).getInt("app_launch", 0));

        CSAppStartInfoModel newer = CSAppStartInfoModel.Companion.getAppStartInfoModel(app, 107);
        assertEquals(1, newer.getAppUpdateLaunchTimes());
        assertEquals(3, newer.getAppInstallLaunchTimes());
        assertEquals(0, app.getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE).getInt("app_launch", 0));
        assertEquals(1, AppPreferences.getTriggerCount(app, "app_launch"));

        CSPresentationHistoryModel.getModelByName(app, "user.privacy").onPresent(app, newer);
        AppPreferences.presentationHistory.clear();
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "user.privacy").getTimes_from_install());
    }
}
