/*
 * Connects the alarm settings layout to AlarmSettingDialogFragment, storing the switches, time
 * texts and time rows in the fragment's fields and wiring their listeners. Each switch copies its
 * state into the fragment's enabled flag and shows or hides its time row. Tapping the enclosing
 * row toggles the switch. Tapping a time row opens a 24-hour time picker seeded with the
 * fragment's current hour and minute. All state lives in the fragment, which reads it again on
 * stop.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.calvotro.daysmatter.AlarmTodayTimeSetListener;
import com.calvotro.daysmatter.AlarmYesterdayTimeSetListener;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import com.calvotro.daysmatter.R;

public class AlarmSettingDialogFragment_ViewBinding implements Unbinder
{
    public AlarmSettingDialogFragment_ViewBinding(AlarmSettingDialogFragment target, View source)
    {
        // findRequiredView throws when an id is absent from the layout, so each id below must
        // exist in the inflated view.
        View view;
        view = Utils.findRequiredView(source, R.id.switch_alarm_today, "field 'switchAlarmToday' and method 'onIsAlarmTodayChanged'");
        target.switchAlarmToday = Utils.castView(view, R.id.switch_alarm_today, "field 'switchAlarmToday'", SwitchCompat.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1)
            {
                target.alarmTodayEnabled = target.switchAlarmToday.isChecked();
                // itemAlarmTodayTime is assigned further down in this constructor, so this
                // listener must not fire before the constructor returns.
                target.itemAlarmTodayTime.setVisibility(target.alarmTodayEnabled ? View.VISIBLE : View.GONE);
            }
        });

        view = Utils.findRequiredView(source, R.id.item_alarm_today, "field 'itemAlarmToday' and method 'onIsAlarmTodayClick'");
        // Only checks the view type; the row itself is not kept
        Utils.castView(view, R.id.item_alarm_today, "field 'itemAlarmToday'", RelativeLayout.class);
        // Debounced so that quick repeated taps do not toggle the switch several times.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // setChecked runs the change listener above, which updates the flag and the time
                // row visibility; the next line sets the flag again from the same state.
                target.switchAlarmToday.setChecked(!target.switchAlarmToday.isChecked());
                target.alarmTodayEnabled = target.switchAlarmToday.isChecked();
            }
        });

        view = Utils.findRequiredView(source, R.id.switch_alarm_yesterday, "field 'switchAlarmYesterday' and method 'onIsAlarmYesterdayChanged'");
        target.switchAlarmYesterday = Utils.castView(view, R.id.switch_alarm_yesterday, "field 'switchAlarmYesterday'", SwitchCompat.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean p1)
            {
                target.alarmYesterdayEnabled = target.switchAlarmYesterday.isChecked();
                // itemAlarmYesterdayTime is bound later in this constructor, under the same
                // ordering rule as the today row.
                target.itemAlarmYesterdayTime.setVisibility(target.alarmYesterdayEnabled ? View.VISIBLE : View.GONE);
            }
        });

        view = Utils.findRequiredView(source, R.id.item_alarm_yesterday, "field 'itemAlarmYesterday' and method 'onIsAlarmYesterdayClick'");
        // Only checks the view type; the row itself is not kept
        Utils.castView(view, R.id.item_alarm_yesterday, "field 'itemAlarmYesterday'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Toggling through setChecked also triggers the yesterday change listener.
                target.switchAlarmYesterday.setChecked(!target.switchAlarmYesterday.isChecked());
                target.alarmYesterdayEnabled = target.switchAlarmYesterday.isChecked();
            }
        });

        // Plain text view with no listener; onCreateView writes the formatted time into it.
        target.textAlarmTodayTime = Utils.castView(Utils.findRequiredView(source, R.id.text_alarm_today_time, "field 'textAlarmTodayTime'"), R.id.text_alarm_today_time, "field 'textAlarmTodayTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.item_alarm_today_time, "field 'itemAlarmTodayTime' and method 'onItemTodayTimeClick'");
        target.itemAlarmTodayTime = Utils.castView(view, R.id.item_alarm_today_time, "field 'itemAlarmTodayTime'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The final true selects 24-hour mode; the chosen time goes to
                // AlarmTodayTimeSetListener, which receives the fragment.
                new TimePickerDialog(target.getActivity(),
									 new AlarmTodayTimeSetListener(target),
									 target.todayHour,
									 target.todayMinute,
									 true).show();
            }
        });

        target.textAlarmYesterdayTime = Utils.castView(Utils.findRequiredView(source, R.id.text_alarm_yesterday_time, "field 'textAlarmYesterdayTime'"), R.id.text_alarm_yesterday_time, "field 'textAlarmYesterdayTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.item_alarm_yesterday_time, "field 'itemAlarmYesterdayTime' and method 'onItemYesterdayTimeClick'");
        target.itemAlarmYesterdayTime = Utils.castView(view, R.id.item_alarm_yesterday_time, "field 'itemAlarmYesterdayTime'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Starts from yesterdayHour and yesterdayMinute, so reopening the picker shows the
                // last chosen or loaded time.
                new TimePickerDialog(target.getActivity(),
									 new AlarmYesterdayTimeSetListener(target),
									 target.yesterdayHour,
									 target.yesterdayMinute,
									 true).show();
            }
        });
    }

    @Override
    public void unbind()
    {
        // Nothing is released on unbind
    }
}
