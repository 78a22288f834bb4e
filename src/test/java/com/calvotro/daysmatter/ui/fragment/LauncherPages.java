package com.calvotro.daysmatter.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.UserGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher's pages as a new user reaches them: the launcher started, the user guide closed. */
final class LauncherPages {
    private LauncherPages() {
    }

    /** Starts the launcher, closes the new user's guide if it came, and returns the launcher. */
    static ActivityController<MainActivity> startPastGuide() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (guide != null && UserGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            ActivityController<UserGuideActivity> guideScreen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup();
            guideScreen.get().finish();
            guideScreen.pause().stop().destroy();
        }
        return main;
    }
}
