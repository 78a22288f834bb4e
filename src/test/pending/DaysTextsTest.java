package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail card's tap texts: the span to today, or to an end date once reached; the due day may count. */
@RunWith(RobolectricTestRunner.class)
public class DaysTextsTest {
    @Test
    public void spanInYearsMonthsAndWeeks() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.set(2020, Calendar.JANUARY, 10);
        Calendar end = Calendar.getInstance();
        end.set(2021, Calendar.MARCH, 15);
        assertEquals(Arrays.asList("1 years 2 months 5 days", "14 months 5 days", "61 weeks 3 days"),
                AppHelper.getDaysTexts(context, due, end, false));
        assertEquals(Arrays.asList("1 years 2 months 6 days", "14 months 6 days", "61 weeks 4 days"),
                AppHelper.getDaysTexts(context, due, end, true));
        // An end date still ahead counts to today: a due date in ten days gives 1 week 3 days.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_YEAR, 10);
        Calendar later = (Calendar) soon.clone();
        later.add(Calendar.YEAR, 1);
        assertEquals("1 weeks 3 days", AppHelper.getDaysTexts(context, soon, later, false).get(2));
    }
}
