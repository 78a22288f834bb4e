/*
 * Stores the date picked in a dialog as the fragment's end date, shows it formatted, and
 * recomputes the result.
 */
package com.calvotro.daysmatter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class EndDatePickerListener implements DatePickerDialog.OnDateSetListener
{
    public final DateCalculateFragment fragment;

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // The picker gives a zero-based month (January is 0), and it is passed through unchanged.
        fragment.endDate.set(year, month, dayOfMonth);
        this.fragment.mDateEndTextView.setText(AppHelper.formatDate(this.fragment.getActivity(), fragment.endDate, 2, false));
        // This runs after endDate is set, so the result uses the new date.
        this.fragment.updateDateResult();
    }

    public EndDatePickerListener(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }
}
