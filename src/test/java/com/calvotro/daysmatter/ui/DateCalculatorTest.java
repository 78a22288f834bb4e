/*
 * Starts the date calculator from a plain activity, sets dates through its picker dialogs and day
 * counts through its text fields. It checks the day difference shown and the dates that many days
 * before and after a chosen date.
 */
package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.DateCalculateActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The date calculator as a user drives it: pick dates in the pickers, type a number of days.
 */
@RunWith(RobolectricTestRunner.class)
public class DateCalculatorTest {

    @Test
    public void daysBetweenAndDateLessDays() {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // started from a screen, as the category page's calculator row starts it
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DateCalculateActivity.start(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        DateCalculateActivity activity = Robolectric.buildActivity(DateCalculateActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        pick(activity, R.id.date_start, 2026, 0, 1);
        // Months are zero-based as in Calendar, so these are 1 January and 25 December 2026: day 1
        // and day 359 of a non-leap year, 358 days apart.
        pick(activity, R.id.date_end, 2026, 11, 25);
        assertEquals("358", ((TextView) activity.findViewById(R.id.result_days)).getText().toString());

        pick(activity, R.id.date_from, 2026, 2, 1);
        ((EditText) activity.findViewById(R.id.before_date_num_edittext)).setText("1");
        // 1 March 2026 less one day is 28 February, because 2026 is not a leap year; the expected
        // text is built with AppHelper.formatDate instead of being written out.
        assertEquals(AppHelper.formatDate(activity, date(2026, 1, 28), 2, false),
                ((TextView) activity.findViewById(R.id.before_result_date_textview)).getText().toString());
        ((EditText) activity.findViewById(R.id.after_date_num_edittext)).setText("1");
        // One day after 1 March is 2 March.
        assertEquals(AppHelper.formatDate(activity, date(2026, 2, 2), 2, false),
                ((TextView) activity.findViewById(R.id.after_result_date_textview)).getText().toString());
    }

    /**
     * Calendar.set changes only year, month and day, so the time of day stays that of the current
     * moment.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static void pick(DateCalculateActivity activity, int rowId, int year, int month, int day) {
        // The first idle lets the click's dialog show before getLatestDialog reads it; the last
        // idle lets the chosen date reach the screen.
        activity.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
