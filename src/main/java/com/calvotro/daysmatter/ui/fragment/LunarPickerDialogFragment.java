/*
 * Lunar date picker dialog with NumberPickers for year, month and day, seeded from a Calendar
 * passed in the arguments. onCreateView converts that Calendar to lunarDate, then fills the month
 * and day pickers from it. Both fill methods read lunarDate, so it must exist before they run. The
 * month list gains an entry for the year's leap month, and the day list grows to thirty labels for
 * thirty-day months. Picker changes go to listener objects that are given this fragment.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.DialogBaseFragment;
import com.calvotro.daysmatter.LunarCalendar;
import com.calvotro.daysmatter.LunarMonthPickerListener;
import com.calvotro.daysmatter.LunarPickerValueListener;
import com.calvotro.daysmatter.LunarPickerValueListener2;
import com.calvotro.daysmatter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class LunarPickerDialogFragment extends DialogBaseFragment {

    @BindView(R.id.np_year) public NumberPicker numberPickerYear;
    @BindView(R.id.np_month) public NumberPicker numberPickerMonth;
    @BindView(R.id.np_day) public NumberPicker numberPickerDay;
    /**
     * Day and month are 1-based, since the picker indexes below subtract one from them.
     */
    public LunarCalendar lunarDate;
    /**
     * Twelve leap-month labels, read at index leapMonth - 1.
     */
    public static List<String> leapMonthNames = Arrays.asList(
            "闰正月", "闰二月"
            , "闰三月", "闰四月"
            , "闰五月", "闰六月"
            , "闰七月", "闰八月"
            , "闰九月", "闰十月"
            , "闰冬月", "闰腊月");
    public List<String> monthNames;
    public List<String> dayNames;
    /**
     * Leap month of the shown year from LunarCalendar.getLeapMonth; 0 means the year has none.
     */
    public int leapMonth;
    public int dayCount;
    public Calendar calendar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable("CurrentCalendar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_lunar_picker_dialog, container, false);
        ButterKnife.bind(this, view);

        lunarDate = new LunarCalendar(calendar);

        //设置年份
        numberPickerYear.setMinValue(1901);
        numberPickerYear.setMaxValue(2099);
        numberPickerYear.setValue(lunarDate.year);
        numberPickerYear.setOnValueChangedListener(new LunarPickerValueListener2(this));

        //设置月份
        updateMonthPicker(lunarDate.year);
        numberPickerMonth.setOnValueChangedListener(new LunarPickerValueListener(this));
        // Blocks focus on the picker's inner text field, so values change by scrolling rather than
        // typing.
        numberPickerMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        //设置天数
        numberPickerDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The day range is set before the value below, because the value must fall inside it.
        updateDayPicker(lunarDate.year, lunarDate.month);

        // Day picker values are 0-based indexes, so lunar day 15 becomes value 14.
        numberPickerDay.setValue(lunarDate.day - 1);

        numberPickerDay.setOnValueChangedListener(new LunarMonthPickerListener(this));

        return view;
    }

    public final void updateMonthPicker(int year) {
        leapMonth = LunarCalendar.getLeapMonth(year);
        monthNames = new ArrayList<>();
        monthNames.addAll(LunarCalendar.CHINESE_MONTH);
        if (0 != leapMonth) {
            // Inserting at index leapMonth puts the leap entry right after regular month
            // leapMonth. With leapMonth 4, indexes 0 to 3 stay in place, index 4 gets
            // leapMonthNames.get(3), and the former index 4 shifts to 5.
            monthNames.add(leapMonth, leapMonthNames.get(leapMonth - 1));
        }
        // Labels are cleared before the range changes, so the old label array is never paired with
        // a new range that may be one longer or shorter.
        numberPickerMonth.setDisplayedValues(null);
        numberPickerMonth.setMinValue(0);
        numberPickerMonth.setMaxValue(monthNames.size() - 1);
        numberPickerMonth.setDisplayedValues(monthNames.toArray(new String[monthNames.size()]));

        // The index is month - 1 unless a leap entry sits before the month or the date is itself
        // the leap month; then it is month. With leapMonth 4, leap month 4 gives 4, month 6 gives
        // 6, and plain month 4 gives 3.
        if (leapMonth > lunarDate.month
                || 0 == leapMonth
                || (!lunarDate.isLeap && leapMonth == lunarDate.month)) {
            numberPickerMonth.setValue(lunarDate.month - 1);
        } else {
            numberPickerMonth.setValue(lunarDate.month);
        }
    }

    public final void updateDayPicker(int year, int month) {
        // The leap flag is true only for the stored date's own year and month when that date is a
        // leap month.
        dayCount = LunarCalendar.getDaysInMonth(year, month,
                lunarDate.isLeap && year == lunarDate.year && month == lunarDate.month);
        dayNames = new ArrayList<>();
        dayNames.addAll(LunarCalendar.CHINESE_DATE);
        // The thirtieth label is appended only for 30-day months, so the label count matches
        // dayCount.
        if (30 == dayCount) {
            dayNames.add("三十");
        }
        numberPickerDay.setDisplayedValues(null);
        numberPickerDay.setMinValue(0);
        numberPickerDay.setMaxValue(dayCount - 1);
        numberPickerDay.setDisplayedValues(dayNames.toArray(new String[dayNames.size()]));
        numberPickerDay.invalidate();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
