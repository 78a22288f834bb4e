/*
 * When the year picker changes, stores the new year, clears the leap flag and recomputes that
 * year's leap month, then rebuilds the month picker and the day picker for the stored month; month
 * comes first because the day range depends on it.
 */
package com.calvotro.daysmatter;

import android.widget.NumberPicker;

import com.calvotro.daysmatter.ui.fragment.LunarPickerDialogFragment;

public class LunarPickerValueListener2 implements NumberPicker.OnValueChangeListener
{
    public final LunarPickerDialogFragment fragment;

    public LunarPickerValueListener2(LunarPickerDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        fragment.lunarDate.year = newVal;
        fragment.lunarDate.isLeap = false;
        fragment.leapMonth = LunarCalendar.getLeapMonth(newVal);
        fragment.updateMonthPicker(newVal);
        fragment.updateDayPicker(newVal, fragment.lunarDate.month);
    }
}
