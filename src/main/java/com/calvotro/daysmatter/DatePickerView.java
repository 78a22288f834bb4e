/*
 * Hosts three picker columns for day, month and year and fills them with either Gregorian or lunar
 * dates. initPicker must run first: it stores the initial and optional minimum dates, turns them
 * into zero-based column positions, fills each column with options and scrolls to the current
 * positions. currentDatePos holds the year, month and day positions, where year position 0 is year
 * 1 for Gregorian dates and 1900 for lunar ones. One scroll listener, shared by all three columns,
 * receives the minimum positions, and the static helpers build the month and day options for a
 * given year and month.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.views.CSPickerView;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class DatePickerView extends FrameLayout {
    public final PickerHolder binding;

    public Function1<? super Calendar, Unit> onDateSelectedListener;
    public Calendar minCalendar;
    public Calendar initCalendar;
    public String mTitle;
    public LunarCalendar lunarCalendar;
    public Triple<Integer, Integer, Integer> currentDatePos;
    public int minDatePos;
    public int minMonthPos;
    public int minYearPos;
    public boolean lunar;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(2131558608, null, false);
        // Remembers which picker was missing for the error message below
        int missingId = R.id.pickerTypeDay;
        // The lookups are nested so the first missing picker, checked in day, month, year order,
        // is the one named in the exception.
        CSPickerView firstPicker = (CSPickerView) view.findViewById(R.id.pickerTypeDay);
        if (firstPicker != null) {
            missingId = R.id.pickerTypeMonth;
            CSPickerView secondPicker = (CSPickerView) view.findViewById(R.id.pickerTypeMonth);
            if (secondPicker != null) {
                missingId = R.id.pickerTypeYear;
                CSPickerView thirdPicker = (CSPickerView) view.findViewById(R.id.pickerTypeYear);
                if (thirdPicker != null) {
                    PickerHolder inflate = new PickerHolder((LinearLayout) view, firstPicker, secondPicker, thirdPicker);
                    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.from(context))");
                    this.binding = inflate;
                    // The inflated root is added as a child, so the pickers are laid out inside
                    // this frame.
                    addView(inflate.layout);
                    int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_9);
                    // Each column gets the same dp_9 pixel size with its own second value.
                    inflate.thirdPicker.setDisplayRange(dimensionPixelSize, 21);
                    inflate.secondPicker.setDisplayRange(dimensionPixelSize, 17);
                    inflate.firstPicker.setDisplayRange(dimensionPixelSize, 19);
                    return;
                }
            }
        }
        // Reached only if a lookup returned null; the exception carries the resource name of that
        // missing picker.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final LunarCalendar getLunarCalendar() {
        return lunarCalendar;
    }

    public final void setLunarCalendar(LunarCalendar lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public final void setLunar(boolean isLunar) {
        lunar = isLunar;
    }

    public final Function1<Calendar, Unit> getOnDateSelectedListener() {
        return (Function1<Calendar, Unit>) onDateSelectedListener;
    }

    public final void setOnDateSelectedListener(Function1<? super Calendar, Unit> listener) {
        onDateSelectedListener = listener;
    }

    public final String getMTitle() {
        return mTitle;
    }

    public final void setMTitle(String title) {
        mTitle = title;
    }

    public final Calendar getMinCalendar() {
        return minCalendar;
    }

    public final void setMinCalendar(Calendar calendar) {
        minCalendar = calendar;
    }

    /**
     * Throws Kotlin's uninitialized-property exception if called before initPicker or
     * setInitCalendar; the trailing throw is never reached.
     */
    public final Calendar getInitCalendar() {
        Calendar calendar = initCalendar;
        if (calendar != null) {
            return calendar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("initCalendar");
        throw null;
    }

    public final void setInitCalendar(Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "<set-?>");
        initCalendar = calendar;
    }

    public final int getMinYearPos() {
        return minYearPos;
    }

    public final void setMinYearPos(int pos) {
        minYearPos = pos;
    }

    public final int getMinMonthPos() {
        return minMonthPos;
    }

    public final void setMinMonthPos(int pos) {
        minMonthPos = pos;
    }

    public final int getMinDatePos() {
        return minDatePos;
    }

    public final void setMinDatePos(int pos) {
        minDatePos = pos;
    }

    public final Triple<Integer, Integer, Integer> getCurrentDatePos() {
        return currentDatePos;
    }

    public final void setCurrentDatePos(Triple<Integer, Integer, Integer> triple) {
        currentDatePos = triple;
    }

    /**
     * title and init must be non-null; min may be null, in which case the minimum positions keep
     * their previous values, which are 0 on a new view. The listener is stored here, not called.
     */
    public final void initPicker(String title, Calendar init, Calendar min, boolean isLunar, Function1<? super Calendar, Unit> onDateSelected) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(init, "initCalendar");
        setInitCalendar(init);
        setMinCalendar(min);
        setLunar(isLunar);
        setOnDateSelectedListener(onDateSelected);
        setMTitle(title);
        // In lunar mode lunarCalendar is derived from init and later read by convertLunarToPos; in
        // Gregorian mode it is cleared.
        setLunarCalendar(lunar ? new LunarCalendar(init) : null);
        if (min != null) {
            int year;
            int month;
            int day;
            if (lunar) {
                LunarCalendar lunarCalendar = new LunarCalendar(min);
                year = lunarCalendar.year;
                month = lunarCalendar.month;
                // Day positions are zero-based in both modes.
                day = lunarCalendar.day - 1;
            } else {
                // MONTH is 0-based. For 2024-03-15 this gives a year of 2024, a month of 2 and a
                // day index of 14.
                year = min.get(Calendar.YEAR);
                month = min.get(Calendar.MONTH);
                day = min.get(Calendar.DAY_OF_MONTH) - 1;
            }
            setMinYearPos(year);
            if (lunar) {
                // Lunar year positions count from 1900, so 2024 becomes 124; Gregorian ones count
                // from year 1 in the branch below.
                setMinYearPos(getMinYearPos() - 1900);
                // Month positions shift by one around the leap month of the year
                int leapMonth = LunarCalendar.getLeapMonth(year);
                if (leapMonth != 0) {
                    // Months after the leap month keep their number as position because the leap
                    // month takes a slot before them. With a leap month of 4, month 6 stays at
                    // position 6, a non-leap month 4 moves to 3, and the leap month 4 itself stays
                    // at 4.
                    if (leapMonth >= month) {
                        LunarCalendar lunarCalendar2 = new LunarCalendar(min);
                        Intrinsics.checkNotNull(lunarCalendar2);
                        if (!lunarCalendar2.isLeap) {
                            month--;
                        }
                    }
                } else {
                    // With no leap month each month simply moves down by one.
                    month--;
                }
            } else {
                setMinYearPos(getMinYearPos() - 1);
            }
            setMinMonthPos(month);
            setMinDatePos(day);
        }
        Triple<Integer, Integer, Integer> datePos;
        if (lunar) {
            LunarCalendar lunarCalendar3 = lunarCalendar;
            Intrinsics.checkNotNull(lunarCalendar3);
            // lunarCalendar was set from init above in lunar mode, so this null check holds here.
            datePos = convertLunarToPos(lunarCalendar3);
        } else {
            datePos = toDatePos(init);
        }
        setCurrentDatePos(datePos);
        final PickerHolder pickerHolder = binding;
        ((TextView) findViewById(R.id.text_title)).setText(getMTitle());
        ListDiffCallback listDiffCallback = new ListDiffCallback();
        int minYearPos = getMinYearPos();
        int minMonthPos = getMinMonthPos();
        int minDatePos = getMinDatePos();
        // The listener captures the minimum positions as they are at this moment.
        DatePickerScrollListener datePickerScrollListener = new DatePickerScrollListener(pickerHolder, this, listDiffCallback, minYearPos, minMonthPos, minDatePos);
        pickerHolder.thirdPicker.addOnScrollListener(datePickerScrollListener);
        pickerHolder.secondPicker.addOnScrollListener(datePickerScrollListener);
        pickerHolder.firstPicker.addOnScrollListener(datePickerScrollListener);
        CSPickerView yearPicker = pickerHolder.thirdPicker;
        Context context = getContext();
        ArrayList years = new ArrayList();
        // Lunar years cover 1900-2099, Gregorian years 1-9999
        if (lunar) {
            // Index i in this list is position i, matching getRealYearNum: position 0 is 1900 here
            // and year 1 in the loop below.
            int i3 = 1900;
            while (true) {
                int i4 = i3 + 1;
                years.add(new DateUnitOption(i3, 0, context));
                if (i4 > 2099) {
                    break;
                } else {
                    i3 = i4;
                }
            }
        } else {
            int i5 = 1;
            while (true) {
                int i6 = i5 + 1;
                years.add(new DateUnitOption(i5, 1, context));
                if (i6 > 9999) {
                    break;
                } else {
                    i5 = i6;
                }
            }
        }
        yearPicker.setDataList(years);
        CSPickerView monthPicker = pickerHolder.secondPicker;
        // Month and day options depend on the year and month at the current positions, so they are
        // built only after currentDatePos is set.
        List<DateUnitOption> months = getMonthItems(getContext(), lunar, getRealYearNum());
        monthPicker.setDataList(months);
        CSPickerView dayPicker = pickerHolder.firstPicker;
        List<DateUnitOption> days = getDayItems(getContext(), lunar, getRealYearNum(), getMonthPos());
        dayPicker.setDataList(days);
        pickerHolder.thirdPicker.setPosition(getYearPos());
        pickerHolder.secondPicker.setPosition(getMonthPos());
        pickerHolder.firstPicker.setPosition(getDatePos());
    }

    /**
     * Converts a Gregorian calendar to positions: 2024-03-15 gives (2023, 2, 14), since year
     * position 0 is year 1 and the month is already zero-based.
     */
    public final Triple<Integer, Integer, Integer> toDatePos(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        return new Triple<>(year - 1, month, day);
    }

    /**
     * Returns 0 until currentDatePos is set; the month and day getters below do the same.
     */
    public final int getYearPos() {
        Triple<Integer, Integer, Integer> triple = currentDatePos;
        Integer value = triple != null ? triple.getFirst() : null;
        return value != null ? value : 0;
    }

    public final int getMonthPos() {
        Triple<Integer, Integer, Integer> triple = currentDatePos;
        Integer value = triple != null ? triple.getSecond() : null;
        return value != null ? value : 0;
    }

    public final int getDatePos() {
        Triple<Integer, Integer, Integer> triple = currentDatePos;
        Integer value = triple != null ? triple.getThird() : null;
        return value != null ? value : 0;
    }

    /**
     * Applies the same leap-month shift as the minimum-date branch of initPicker, but the leap
     * check reads the lunarCalendar field rather than info; initPicker passes that field, so both
     * are the same object there.
     */
    public final Triple<Integer, Integer, Integer> convertLunarToPos(LunarCalendar info) {
        int year = info.year - 1900;
        int month = info.month;
        int day = info.day - 1;
        int leapMonth = LunarCalendar.getLeapMonth(info.year);
        if (leapMonth != 0) {
            if (leapMonth >= month) {
                LunarCalendar lunarCalendar2 = lunarCalendar;
                Intrinsics.checkNotNull(lunarCalendar2);
                if (!lunarCalendar2.isLeap) {
                    month--;
                }
            }
        } else {
            month--;
        }
        return new Triple<>(year, month, day);
    }

    /**
     * Inverts the year offsets: lunar position 124 is 2024, and Gregorian position 2023 is 2024.
     */
    private final int getRealYearNum() {
        return lunar ? getYearPos() + 1900 : getYearPos() + 1;
    }

    /**
     * Gives code outside this class static access to the private year conversion.
     */
    public static final int realYearNumOf(DatePickerView view) {
        return view.getRealYearNum();
    }

    public static final List<DateUnitOption> getMonthItems(Context context, boolean isLunar, int yearNum) {
        List<DateUnitOption> items = new ArrayList<>();
        int i = 0;
        // Gregorian months are always twelve items with values 0 to 11, matching Calendar.MONTH.
        if (!isLunar) {
            while (true) {
                int next = i + 1;
                items.add(new DateUnitOption(i, 2, context));
                if (next > 11) {
                    break;
                }
                i = next;
            }
        } else {
            // Twelve months, or thirteen when the year has a leap month.
            int leapMonthCount = 12;
            int leapMonth = LunarCalendar.getLeapMonth(yearNum);
            if (leapMonth != 0) {
                leapMonthCount++;
            }
            if (leapMonthCount > 0) {
                do {
                    int monthIndex = i;
                    i += 1;
                    // With leap month 4, indices 0 to 3 take CHINESE_MONTH entries 0 to 3, index 4
                    // takes LEAP_MONTH entry 3, and indices 5 to 12 take CHINESE_MONTH entries 4
                    // to 11; without a leap month index i takes entry i. Each option's value is
                    // its index.
                    DateUnitOption dateUnitOption = leapMonth != 0 ? (monthIndex != leapMonth ? monthIndex <= leapMonth ? new DateUnitOption(LunarCalendar.CHINESE_MONTH.get(monthIndex), monthIndex) : new DateUnitOption(LunarCalendar.CHINESE_MONTH.get(monthIndex - 1), monthIndex) : new DateUnitOption(LunarCalendar.LEAP_MONTH.get(leapMonth - 1), monthIndex)) : new DateUnitOption(LunarCalendar.CHINESE_MONTH.get(monthIndex), monthIndex);
                    items.add(dateUnitOption);
                } while (i < leapMonthCount);
            }
        }
        return items;
    }

    public static final List<DateUnitOption> getDayItems(Context context, boolean isLunar, int yearNum, int monthPos) {
        List<DateUnitOption> items = new ArrayList<>();
        int day = 0;
        if (isLunar) {
            // The day count is looked up with the month position as passed; each option's value is
            // its 1-based day number, and a non-positive count leaves the list empty.
            int dayCount = LunarCalendar.getDaysInMonth(yearNum, monthPos, false);
            if (dayCount > 0) {
                do {
                    int index = day;
                    day += 1;
                    // Index 29, the thirtieth day, uses a literal label instead of a CHINESE_DATE
                    // entry.
                    DateUnitOption dateUnitOption = index == 29 ? new DateUnitOption("三十", day) : new DateUnitOption(LunarCalendar.CHINESE_DATE.get(index), day);
                    items.add(dateUnitOption);
                } while (day < dayCount);
            }
        } else {
            // monthPos is zero-based like Calendar.MONTH; for 2024 and position 1 this gives 29
            // days, so the options take values 1 to 29.
            int dayCount = new GregorianCalendar(yearNum, monthPos, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            if (dayCount > 0) {
                do {
                    day++;
                    items.add(new DateUnitOption(day, 3, context));
                } while (day < dayCount);
            }
        }
        return items;
    }
}
