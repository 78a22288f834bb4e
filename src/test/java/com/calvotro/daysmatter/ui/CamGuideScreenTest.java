/*
 * Starts the usage guide through its launcher and builds the started activity. It then checks that
 * the pager holds seven pages and that the bottom button, labelled "Next", moves from the first
 * page to the second.
 */
package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import com.calvotro.daysmatter.ui.activity.CamGuideActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The usage guide, started by its own start (the sync status header's "how" link). */
@RunWith(RobolectricTestRunner.class)
public class CamGuideScreenTest {
    @Test
    public void guideStartsWithItsPagesAndNextButton() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        CamGuideActivity.GuideLauncher.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        CamGuideActivity guide = Robolectric.buildActivity(CamGuideActivity.class, started).setup().get();
        // Raw ints act as measure specs with no mode bits, so this is unspecified mode with these
        // sizes; the layout call then gives the pager real bounds before its pages and button are
        // used.
        guide.viewPager.measure(1080, 1920);
        guide.viewPager.layout(0, 0, 1080, 1920);
        assertEquals(7, guide.adapter.getItemCount());
        assertEquals("Next", guide.bottomButton.getText().toString());
        guide.bottomButton.performClick();
        assertEquals(1, guide.viewPager.getCurrentItem());
    }
}
