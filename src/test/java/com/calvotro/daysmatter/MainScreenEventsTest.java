/*
 * Saves two events through RealmDateContentModel.saveSync, one 12 days ahead and one 30 days back.
 * It then starts the activity the manifest marks as launcher and reads every text on its window
 * through LauncherScreen.collect. The cards arrive asynchronously, so the screen is re-read until
 * the first title shows or 10 s pass. Only then are both titles and the bare day counts checked.
 * daysFromToday builds the due dates from today's calendar day, so the expected counts are whole
 * days.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Two events stored through the app's own data code show on the launcher's first screen with
 * their titles and day counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEventsTest {

    @Test
    public void launcherShowsStoredEventsWithDayCounts() throws Exception {
        // With this set, Robolectric refuses to start activities the manifest does not declare, so
        // the launcher lookup below matches the packaged app.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application context = RuntimeEnvironment.getApplication();
        assertTrue(context.getClass().getName(), context instanceof com.calvotro.daysmatter.ui.application.AppApplication);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, daysFromToday(12), 0L,
                false, false, "Trip to Lisbon", 0, 0));
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, daysFromToday(-30), 0L,
                false, false, "Started the new job", 0, 0));
        realm.close();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first activity answering MAIN/LAUNCHER in this package; an empty result throws
        // here rather than starting a wrong screen.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();

        // the cards load in a background transaction; their result comes back through the main looper
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // Cleared each round so only the latest view tree counts; the loop waits for the first
            // title alone, not the second.
            texts.clear();
            LauncherScreen.collect(activity.getWindow().getDecorView(), texts);
            if (texts.stream().anyMatch(t -> t.contains("Trip to Lisbon"))) {
                break;
            }
        }
        String screen = String.join("\n", texts);
        assertTrue(screen, texts.stream().anyMatch(t -> t.contains("Trip to Lisbon")));
        assertTrue(screen, texts.stream().anyMatch(t -> t.contains("Started the new job")));
        // contains needs an exact match, so each count must be a view text of its own; the past
        // event is expected as 30, not -30.
        assertTrue(screen, texts.contains("12"));
        assertTrue(screen, texts.contains("30"));
    }

    private static long daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        AppHelper.clearTimeOfDay(day);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis();
    }

}
