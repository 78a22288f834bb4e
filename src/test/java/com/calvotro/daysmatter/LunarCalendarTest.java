/*
 * Checks LunarCalendar against fixed Gregorian dates. It covers the expected lunar strings,
 * including leap months, one year title, dates before the table's start, and a
 * solar-to-lunar-to-solar round trip every fifth day from 1900-01-31 until 2100. The second test
 * opens LunarPickerDialogFragment on a date inside a leap month and reads its wheels. It then
 * moves the lunar month and checks the solar date that results.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calvotro.daysmatter.ui.fragment.LunarPickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The lunar calendar of the edit screen's lunar picker, checked on known dates. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    @Test
    public void knownNewYearsAndLeapMonthsAndRoundTrip() {
        // Robolectric now fails any start of an activity the manifest does not declare.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("1950年正月初一", new LunarCalendar(new GregorianCalendar(1950, Calendar.FEBRUARY, 17)).toString());
        assertEquals("1987年闰六月初一", new LunarCalendar(new GregorianCalendar(1987, Calendar.JULY, 26)).toString());
        assertEquals("2000年正月初一", new LunarCalendar(new GregorianCalendar(2000, Calendar.FEBRUARY, 5)).toString());
        assertEquals("2024年正月初一", new LunarCalendar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).toString());
        assertEquals("2033年闰冬月初一", new LunarCalendar(new GregorianCalendar(2033, Calendar.DECEMBER, 22)).toString());
        assertEquals("2050年正月初一", new LunarCalendar(new GregorianCalendar(2050, Calendar.JANUARY, 23)).toString());
        assertEquals("甲辰龙年", LunarCalendar.getLunarYearTitle(2024));
        // Before lunar 1900-1-1 a date is taken as that day.
        assertEquals(new GregorianCalendar(1900, Calendar.JANUARY, 31).getTimeInMillis(),
                new LunarCalendar(new GregorianCalendar(1899, Calendar.MAY, 1)).getSolarCalendar().getTimeInMillis());
        // Every fifth day across the range, turned into a lunar date and back, must give the same
        // millisecond instant; the step of 5 keeps the loop short while still landing on many
        // different lunar days.
        for (Calendar day = new GregorianCalendar(1900, Calendar.JANUARY, 31); day.get(Calendar.YEAR) < 2100; day.add(Calendar.DATE, 5)) {
            assertEquals(day.getTime().toString(), day.getTimeInMillis(), new LunarCalendar(day).getSolarCalendar().getTimeInMillis());
        }
    }

    @Test
    public void pickerShowsTheLeapMonthOfTheDate() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // 5 April 2023 is the 15th of the leap second month of lunar 2023.
        Bundle args = new Bundle();
        // The picker reads its starting date from the CurrentCalendar argument.
        args.putSerializable("CurrentCalendar", new GregorianCalendar(2023, Calendar.APRIL, 5));
        LunarPickerDialogFragment picker = new LunarPickerDialogFragment();
        picker.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        picker.show(activity.getSupportFragmentManager(), "lunar");
        // Lets the dialog show and fill its number pickers before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals(2023, picker.numberPickerYear.getValue());
        // The month and day wheels' values are indexes into their displayed labels, so each label
        // is looked up by the wheel's value.
        assertEquals("闰二月", picker.numberPickerMonth.getDisplayedValues()[picker.numberPickerMonth.getValue()]);
        assertEquals("十五", picker.numberPickerDay.getDisplayedValues()[picker.numberPickerDay.getValue()]);

        // Choosing the third month (position 4 after the leap slot) leaves the leap month.
        picker.lunarDate.setMonth(4);
        // month holds the lunar month number (3), not the wheel position (4) that was set.
        assertEquals(3, picker.lunarDate.month);
        assertEquals(new GregorianCalendar(2023, Calendar.MAY, 4).getTimeInMillis(),
                picker.lunarDate.getSolarCalendar().getTimeInMillis());
    }
}
