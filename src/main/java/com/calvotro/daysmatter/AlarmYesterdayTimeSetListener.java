/*
 * Receives the time picked for the yesterday alarm, stores hour and minute in the settings
 * fragment's yesterday fields and shows them in its yesterday label.
 */
package com.calvotro.daysmatter;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment;

public class AlarmYesterdayTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AlarmSettingDialogFragment fragment;

    public AlarmYesterdayTimeSetListener(AlarmSettingDialogFragment fr) {
        this.fragment = fr;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
        AlarmSettingDialogFragment fr = this.fragment;
        fr.yesterdayHour = hourOfDay;
        fr.yesterdayMinute = minuteOfHour;
        // Uses the same padded format as the today label, so 9:30 shows as "09 : 30".
        fr.textAlarmYesterdayTime.setText(String.format("%02d : %02d", this.fragment.yesterdayHour, this.fragment.yesterdayMinute));
    }
}
