/*
 * Feeds one name through DateTextFormatter.formatDaysLabel with different settings of its four
 * flags and checks the phrase each setting gives.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card label's phrase: today wins over past; a past event with an end date reads as ended. */
@RunWith(RobolectricTestRunner.class)
public class DaysLabelTest {
    @Test
    public void phraseFollowsTheCardsState() {
        Context context = RuntimeEnvironment.getApplication();
        // The first flag set gives the today phrase even with the other three set.
        assertEquals("Trip is today", DateTextFormatter.formatDaysLabel("Trip", true, true, true, true, context));
        // With the second flag set, the third picks ended; otherwise the fourth picks has been
        // over was.
        assertEquals("Trip ended", DateTextFormatter.formatDaysLabel("Trip", false, true, true, true, context));
        assertEquals("Trip has been", DateTextFormatter.formatDaysLabel("Trip", false, true, false, true, context));
        assertEquals("Trip was", DateTextFormatter.formatDaysLabel("Trip", false, true, false, false, context));
        // With the second flag clear the phrase is the future one.
        assertEquals("Trip is in", DateTextFormatter.formatDaysLabel("Trip", false, false, true, true, context));
    }
}
