package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvotro.clover_app.lockUtils.CSLockPoint;
import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.LockActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The lock screen asks the stored pattern: a wrong one is refused, the right one lets the app on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void wrongPatternIsRefusedRightOneOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new CSLocusPassWordView(app, null).resetPassWord("0124");

        // Started as the launch starts it: no mode, for a result.
        ActivityController<LockActivity> controller =
                Robolectric.buildActivity(LockActivity.class, new Intent(app, LockActivity.class)).setup();
        LockActivity lock = controller.get();
        CSLocusPassWordView view = lock.findViewById(R.id.lock_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        // The refused pattern stays shown for the view's clear delay.
        Thread.sleep(view.clearDelay + 300);
        ShadowLooper.idleMainLooper();
        draw(view, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    private static void draw(CSLocusPassWordView view, int... dots) throws Exception {
        Field field = CSLocusPassWordView.class.getDeclaredField("points");
        field.setAccessible(true);
        CSLockPoint[][] grid = (CSLockPoint[][]) field.get(view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            CSLockPoint p = grid[dots[i] / 3][dots[i] % 3];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.x, p.y, 0));
        }
        CSLockPoint last = grid[dots[dots.length - 1] / 3][dots[dots.length - 1] % 3];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, last.x, last.y, 0));
        ShadowLooper.idleMainLooper();
    }
}
