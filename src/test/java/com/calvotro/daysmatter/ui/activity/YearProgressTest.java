package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The year progress screen shows the share of the year gone on the day it opens, and shares its card. */
@RunWith(RobolectricTestRunner.class)
public class YearProgressTest {
    private final TimeZone zone = TimeZone.getDefault();

    /** Also forgets the share provider's paths, which name this test's data folder. */
    @After
    public void restoreZoneAndSharePaths() throws Exception {
        TimeZone.setDefault(zone);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The percent the screen computes for the moment at, as "integer.decimal%". */
    private static String percent(LocalDateTime at) {
        ZoneId z = ZoneId.systemDefault();
        long start = at.toLocalDate().withDayOfYear(1).atStartOfDay(z).toEpochSecond();
        float gone = (at.atZone(z).toEpochSecond() - start) / (float) (at.toLocalDate().lengthOfYear() * 86400);
        return String.format(Locale.ENGLISH, "%.2f", 100 * gone) + "%";
    }

    @Test
    public void showsThePartOfTheYearGoneAndSharesIt() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        // The screen reads the device clock in the device's zone: the test sets the zone, reads the
        // date and time around the screen's start, and expects what that moment gives.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        LocalDateTime before = LocalDateTime.now();
        // Android starts the declared screen by its class (nothing in the app opens it).
        ActivityController<YearProgressDetailActivity> screen = Robolectric.buildActivity(YearProgressDetailActivity.class).setup();
        YearProgressDetailActivity activity = screen.get();
        LocalDateTime after = LocalDateTime.now();
        for (long end = System.currentTimeMillis() + 10000;
                activity.getShareBitmap() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        assertEquals(String.valueOf(before.getYear()), text(activity, R.id.progress_name));
        assertEquals("Year progress", text(activity, R.id.progress_title));
        String shown = text(activity, R.id.progress_integer) + text(activity, R.id.progress_decimal)
                + text(activity, R.id.progress_unit);
        assertTrue(shown, Arrays.asList(percent(before), percent(after)).contains(shown));
        int daysLeft = before.toLocalDate().lengthOfYear() - before.getDayOfYear() + 1;
        assertEquals(daysLeft + " days left until " + (before.getYear() + 1), text(activity, R.id.progress_description));

        // the card drawn as an image goes to the share sheet
        assertNotNull(activity.getShareBitmap());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.imageView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // leaving the screen closes its realm, which later tests reopen from the file
        screen.pause().stop().destroy();
    }

    private static String text(YearProgressDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
