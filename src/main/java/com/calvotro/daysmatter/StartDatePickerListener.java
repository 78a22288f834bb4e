package com.calvotro.daysmatter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class StartDatePickerListener implements DatePickerDialog.OnDateSetListener
{
    public final DateCalculateFragment fragment;

    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        this.fragment.startDate.set(year, month, dayOfMonth);
        this.fragment.mDateStartTextView.setText(AppHelper.formatDate(this.fragment.getActivity(), this.fragment.startDate, 2, false));
        this.fragment.updateDateResult();
    }

    public StartDatePickerListener(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }
}
