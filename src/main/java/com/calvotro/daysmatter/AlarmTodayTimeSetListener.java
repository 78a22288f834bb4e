/*
 * Receives the time picked for the today alarm, stores hour and minute on the alarm settings
 * fragment and shows them in its today label.
 */
package com.calvotro.daysmatter;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment;

public class AlarmTodayTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AlarmSettingDialogFragment fragment;

    public AlarmTodayTimeSetListener(AlarmSettingDialogFragment fr) {
        this.fragment = fr;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        AlarmSettingDialogFragment fr = this.fragment;
        fr.todayHour = hourOfDay;
        fr.todayMinute = minuteOfHour;
        // Reads back the fields just written and pads each to two digits, so 7:05 shows as "07 :
        // 05".
        fr.textAlarmTodayTime.setText(String.format("%02d : %02d", this.fragment.todayHour, this.fragment.todayMinute));
    }
}
