/*
 * Shows and stores the settings for two alarms, one for today and one for yesterday, each with an
 * on/off flag and an hour and minute. onCreate gets the default shared preferences. onCreateView
 * loads the six values into the public fields and the views. While the page is open, the generated
 * binding and the time-set listeners update those fields, and onStop writes them back under the
 * same keys. The key strings used for reading and writing must stay identical, or saved values are
 * lost.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.R;

public class AlarmSettingDialogFragment extends BaseFragment {

	@BindView(R.id.switch_alarm_today)
	public SwitchCompat switchAlarmToday;
	@BindView(R.id.switch_alarm_yesterday)
	public SwitchCompat switchAlarmYesterday;
	@BindView(R.id.text_alarm_today_time)
	public TextView textAlarmTodayTime;
	@BindView(R.id.item_alarm_today_time)
	public RelativeLayout itemAlarmTodayTime;
	@BindView(R.id.text_alarm_yesterday_time)
	public TextView textAlarmYesterdayTime;
	@BindView(R.id.item_alarm_yesterday_time)
	public RelativeLayout itemAlarmYesterdayTime;

	/**
	 * Hour and minute fields are in 24-hour form, matching the 24-hour time pickers opened from
	 * the binding.
	 */
	public int todayHour;
	public int todayMinute;
	public int yesterdayHour;
	public int yesterdayMinute;
	public boolean alarmTodayEnabled;
	public boolean alarmYesterdayEnabled;
	/**
	 * Assigned in onCreate, so onCreateView and onStop depend on onCreate having run first.
	 */
	public SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getActivity();
		context.getApplicationContext();
		PreferenceManager.getDefaultSharedPreferences(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131558535, container, false);

		ButterKnife.bind(this, view);

		// Missing keys fall back to both alarms enabled at 09:00.
		alarmTodayEnabled = preferences.getBoolean("PreferenceAlarmToday", true);
		alarmYesterdayEnabled = preferences.getBoolean("PreferenceAlarmYesterday", true);
		todayHour = preferences.getInt("PreferenceAlarmTodayHour", 9);
		todayMinute = preferences.getInt("PreferenceAlarmTodayMinute", 0);
		yesterdayHour = preferences.getInt("PreferenceAlarmYesterdayHour", 9);
		yesterdayMinute = preferences.getInt("PreferenceAlarmYesterdayMinute", 0);

		// The listeners are attached by bind above, so these calls fire the change listener when
		// the state differs, which also shows or hides the matching time row.
		switchAlarmToday.setChecked(alarmTodayEnabled);
		switchAlarmYesterday.setChecked(alarmYesterdayEnabled);
		// Each part is zero-padded to two digits, so hour 9 and minute 5 show as "09 : 05".
		textAlarmTodayTime.setText(String.format("%02d", todayHour) + " : "
				+ String.format("%02d", todayMinute));
		textAlarmYesterdayTime.setText(String.format("%02d", yesterdayHour) + " : "
				+ String.format("%02d", yesterdayMinute));

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Saves whatever the fields hold at stop time, including changes made by the switches and
		// time pickers; apply updates the in-memory preferences at once and writes to disk in the
		// background.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("PreferenceAlarmToday", alarmTodayEnabled);
		editor.putBoolean("PreferenceAlarmYesterday", alarmYesterdayEnabled);
		editor.putInt("PreferenceAlarmTodayHour", todayHour);
		editor.putInt("PreferenceAlarmTodayMinute", todayMinute);
		editor.putInt("PreferenceAlarmYesterdayHour", yesterdayHour);
		editor.putInt("PreferenceAlarmYesterdayMinute", yesterdayMinute);
		editor.apply();

		// Called only after apply, so the in-memory preferences already hold the new values.
		AppHelper.runOnBackground(getActivity());
	}
}
