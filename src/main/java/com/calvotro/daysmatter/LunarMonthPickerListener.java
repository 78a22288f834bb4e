/*
 * Sets the dialog's lunar day to the picker value plus one, so picker value 0 becomes day 1; old
 * value and picker are ignored.
 */
package com.calvotro.daysmatter;

import android.widget.NumberPicker;

import com.calvotro.daysmatter.ui.fragment.LunarPickerDialogFragment;

public class LunarMonthPickerListener implements NumberPicker.OnValueChangeListener
{
    public final LunarPickerDialogFragment fragment;

    public LunarMonthPickerListener(LunarPickerDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        fragment.lunarDate.day = newVal + 1;
    }
}
