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
        // Minutes are not zero-padded: 7 and 5 display as "7:5". Hours are 0–23.
        fr.textAlarmYesterdayTime.setText(this.fragment.yesterdayHour + ":" + this.fragment.yesterdayMinute);
    }
}
