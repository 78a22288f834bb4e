package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.calvotro.clover_app.lockUtils.CSLockPoint;
import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.daysmatter.LockState;
import com.calvotro.daysmatter.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A lock pattern is on: the next start of the launcher asks it once the launch overlay is gone;
 * a wrong pattern is refused, the right one lets the main screen stay.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAtStartTest {

    @After
    public void lockOff() {
        LockState.unlocked = false;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void startAsksThePatternWrongRefusedRightOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Context app = RuntimeEnvironment.getApplication();
        // As the lock setting stores it: the pattern under the view's key, then the lock marked on.
        new CSLocusPassWordView(app, null).resetPassWord("0124");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PreferenceLockEnabled", true).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LockActivity.class.getName(), asked.getComponent().getClassName());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, asked).setup().get();
        CSLocusPassWordView view = lock.findViewById(R.id.lock_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        draw(view, 0, 1, 2, 5);
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        Thread.sleep(view.clearDelay + 300);
        ShadowLooper.idleMainLooper();
        draw(view, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
        shadowOf(main).receiveResult(asked, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertTrue(LockState.unlocked);
        assertFalse(main.isFinishing());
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
