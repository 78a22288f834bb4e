/*
 * Checks how a WidgetInfo picks its background. A fresh instance starts on the auto colour, and
 * whether auto counts as white follows the configured night qualifier. An explicit black choice is
 * not white and maps to the black cell background and text colour resources.
 */
package com.calvotro.daysmatter.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvotro.daysmatter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A widget's background choice: "auto" follows the system's night mode, and the colours and
 * backgrounds it picks are the app's pinned widget resources.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetInfoTest {

    @Test
    @Config(qualifiers = "notnight")
    public void autoBackgroundIsWhiteByDay() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetInfo info = new WidgetInfo();
        // This test runs under the "notnight" qualifier, so auto reads as white here; the night
        // test below gets the opposite answer from the same default.
        assertEquals(WidgetInfo.BG_COLOR_AUTO, info.getBackgroundColor());
        assertTrue(info.isBgWhite(app));
        assertEquals(R.drawable.widget_bg_auto, info.getBackgroundRes(app, false));
        info.setBackgroundColor(WidgetInfo.BG_COLOR_BLACK);
        assertFalse(info.isBgWhite(app));
        assertEquals(R.drawable.widget_cell_bg_black, info.getCellBackgroundRes());
        assertEquals(app.getColor(R.color.widget_text_on_black), info.getTextColor(app));
    }

    @Test
    @Config(qualifiers = "night")
    public void autoBackgroundIsDarkByNight() {
        assertFalse(new WidgetInfo().isBgWhite(RuntimeEnvironment.getApplication()));
    }
}
