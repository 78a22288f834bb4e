/*
 * Applies a month picker change to the lunar picker dialog. The picker value is stored as month
 * newVal + 1, and the day picker is rebuilt for that year and month.
 */
package com.calvotro.daysmatter;

import android.widget.NumberPicker;

import com.calvotro.daysmatter.ui.fragment.LunarPickerDialogFragment;

public class LunarPickerValueListener implements NumberPicker.OnValueChangeListener {
    public final LunarPickerDialogFragment fragment;

    public LunarPickerValueListener(LunarPickerDialogFragment lunarPickerDialogFragment) {
        this.fragment = lunarPickerDialogFragment;
    }

    @Override // android.widget.NumberPicker.OnValueChangeListener
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        this.fragment.lunarDate.setMonth(newVal + 1);
        this.fragment.updateDayPicker(this.fragment.lunarDate.year, newVal + 1);
    }
}
