/*
 * Sets the fragment's from date from a picker dialog and shows it formatted, then re-sets both
 * day-count fields so that anything listening to them runs again against the new base date.
 */
package com.calvotro.daysmatter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class FromDatePickerListener implements DatePickerDialog.OnDateSetListener
{
    public final DateCalculateFragment fragment;

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        fragment.fromDate.set(year, month, dayOfMonth);
        this.fragment.mDateFromTextView.setText(AppHelper.formatDate(this.fragment.getActivity(), this.fragment.fromDate, 2, false));
        // Setting each field to its own text fires its TextWatchers again, which makes them
        // recompute; fromDate has to be updated first or they would use the old date.
        this.fragment.mAfterDateNumEditText.setText(this.fragment.mAfterDateNumEditText.getText());
        this.fragment.mBeforeDateNumEditText.setText(this.fragment.mBeforeDateNumEditText.getText());
        // Focus is cleared from both fields after they are re-set.
        this.fragment.mAfterDateNumEditText.clearFocus();
        this.fragment.mBeforeDateNumEditText.clearFocus();
    }

    public FromDatePickerListener(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }
}
