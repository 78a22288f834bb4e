/*
 * Keeps a three-column date picker (day, month and year lists) in step with its calendar state as
 * the user scrolls, in solar or lunar mode. onScrolled runs on every scroll frame and only
 * recolours the visible rows, greying the selected row when the date it spells out fails the
 * minimum-date test. onScrollStateChanged reads all three first-visible positions into the
 * picker's calendar. Once a scroll comes to rest, it rebuilds the day list (and, for lunar dates,
 * the month list) through DiffUtil, snaps back to the stored minimum positions, records the
 * current position and notifies the date listener.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The year and month branches below choose their work by the id of the reporting RecyclerView, so
 * one instance can be attached to several columns.
 */
public final class DatePickerScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Holds the three lists: thirdPicker for years, secondPicker for months and firstPicker for
     * days, as the position arithmetic below shows.
     */
    public final PickerHolder pickers;
    public final DatePickerView datePicker;
    /**
     * Shared diff callback whose oldItems and newItems are overwritten before each calculateDiff
     * call, so both must be set immediately before the diff that uses them.
     */
    public final ListDiffCallback diffData;
    /**
     * Picker positions of the minimum date, used to scroll all three columns back when the
     * selection fails the minimum check.
     */
    public final int minYearPos;
    public final int minMonthPos;
    public final int minDayPos;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Each column's first visible item counts as its selected value.
        RecyclerView.LayoutManager layoutManager = pickers.thirdPicker.getLayoutManager();
        int year = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int month = ((LinearLayoutManager) pickers.secondPicker.getLayoutManager()).findFirstVisibleItemPosition();
        int day = ((LinearLayoutManager) pickers.firstPicker.getLayoutManager()).findFirstVisibleItemPosition();

        // Day positions are zero-based, so position 0 is day 1.
        int realDay = ((LinearLayoutManager) pickers.firstPicker.getLayoutManager()).findFirstVisibleItemPosition() + 1;

        // Solar years are position + 1 (position 2023 is year 2024), and months stay zero-based to
        // match Calendar's month numbering; in lunar mode the year is position + 1900 instead.
        final int finalMonth = month;
        final int finalDay = day + 1;
        final int finalYear = year + 1;

        // Store the current picker positions in the picker's calendar before reacting to the scroll
        if (datePicker.lunar) {
            // Lunar mode writes year, leap flag and day here; the month is written only in the
            // idle branches below.
            LunarCalendar lunarCalendar = datePicker.getLunarCalendar();
            lunarCalendar.year = year + 1900;
            lunarCalendar.isLeap = false;
            lunarCalendar.day = realDay;
        } else {
            Calendar calendar = datePicker.getInitCalendar();
            // Setting day 1 first lets getActualMaximum see the new month's length before the real
            // day is applied.
            calendar.set(finalYear, finalMonth, 1);
            // The day is clamped to the month's length: year position 2023, month position 1 and
            // day position 30 give 2024, February, 31, stored as 29 February 2024.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(finalDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        int id = recyclerView.getId();
        if (id == R.id.pickerTypeYear) {
            // Lists are rebuilt only after the fling settles, not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (datePicker.lunar && recyclerView.getId() == R.id.pickerTypeYear) {
                    datePicker.getLunarCalendar().setMonth(month + 1);
                }
                // The day list depends on year and month, so it is fetched again for the settled
                // values; lunar mode passes the year as position + 1900.
                final List dayItems = DatePickerView.getDayItems(datePicker.getContext(), datePicker.lunar, datePicker.lunar ? year + 1900 : finalYear, finalMonth);
                List dataList = pickers.firstPicker.getDataList();
                // A missing list counts as size zero; when the day counts already match, the
                // current list is kept and no diff is run.
                if ((dataList == null ? 0 : dataList.size()) != dayItems.size()) {
                    diffData.oldItems = pickers.firstPicker.getDataList();
                    diffData.newItems = dayItems;
                    // calculateDiff runs with move detection on; the adapter data is swapped
                    // before dispatchUpdatesTo so the dispatched notifications line up with the
                    // new list.
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffData, true);
                    pickers.firstPicker.setDataList(dayItems);
                    result.dispatchUpdatesTo(pickers.firstPicker.getPickerRecyclerAdapter());
                    try {
                        // Keeps the old day position; if the new month is shorter, the position
                        // can lie past the list end, which the catch below absorbs.
                        pickers.firstPicker.scrollToPosition(day);
                    } catch (IndexOutOfBoundsException e) {
                        // the old day position may not exist in the new day list
                    }
                    String month_oldPos = "month_oldPos: " + month + " calendar: " + datePicker.getLunarCalendar();
                }
            }
        } else if (id == R.id.pickerTypeMonth) {
            // Lunar years can have a leap month, so the month list is rebuilt for the selected year
            if (datePicker.lunar && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The month list is built for the year that DatePickerView.realYearNumOf derives
                // from the picker, then diffed against the current list the same way as the day
                // list.
                final List monthItems = DatePickerView.getMonthItems(datePicker.getContext(), datePicker.lunar, DatePickerView.realYearNumOf(datePicker));
                diffData.oldItems = pickers.secondPicker.getDataList();
                diffData.newItems = monthItems;
                DiffUtil.DiffResult monthResult = DiffUtil.calculateDiff(diffData, true);
                pickers.secondPicker.setDataList(monthItems);
                monthResult.dispatchUpdatesTo(pickers.secondPicker.getPickerRecyclerAdapter());
                try {
                    // convertOldPositionToNew maps the old month position into the rebuilt list,
                    // so the same entry stays selected when rows are inserted or removed before
                    // it.
                    pickers.secondPicker.scrollToPosition(monthResult.convertOldPositionToNew(month));
                } catch (IndexOutOfBoundsException e) {
                    // the old month position may not exist in the new month list
                }
            }
            // After any month change the lunar month is stored one-based and the day list is
            // refreshed as in the year branch.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (datePicker.lunar) {
                    datePicker.getLunarCalendar().setMonth(month + 1);
                }
                final List dayItems = DatePickerView.getDayItems(datePicker.getContext(), datePicker.lunar, datePicker.lunar ? year + 1900 : finalYear, finalMonth);
                List dataList = pickers.firstPicker.getDataList();
                if ((dataList == null ? 0 : dataList.size()) != dayItems.size()) {
                    diffData.oldItems = pickers.firstPicker.getDataList();
                    diffData.newItems = dayItems;
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffData, true);
                    pickers.firstPicker.setDataList(dayItems);
                    result.dispatchUpdatesTo(pickers.firstPicker.getPickerRecyclerAdapter());
                    try {
                        pickers.firstPicker.scrollToPosition(day);
                    } catch (IndexOutOfBoundsException e) {
                        // the old day position may not exist in the new day list
                    }
                    String month_oldPos = "month_oldPos: " + month + " calendar: " + datePicker.getLunarCalendar();
                }
            }
        }

        // Scroll back to the minimum date when the selection falls before it
        if (datePicker.getMinCalendar() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The comparison uses a solar Calendar, so in lunar mode the lunar selection is
            // converted first.
            Calendar finalCal = datePicker.getInitCalendar();
            if (datePicker.lunar) {
                finalCal = datePicker.getLunarCalendar().getSolarCalendar();
            }

            // A positive daysBetween from the minimum to the selection resets all three columns to
            // the stored minimum positions.
            if (AppHelper.daysBetween(datePicker.getMinCalendar(), finalCal) > 0L) {
                pickers.thirdPicker.scrollToPosition(minYearPos);
                pickers.secondPicker.scrollToPosition(minMonthPos);
                pickers.firstPicker.scrollToPosition(minDayPos);
                // The lunar calendar is reset with the same offsets used above: minimum year
                // position 124 becomes lunar year 2024, and month and day positions each add one.
                if (datePicker.lunar) {
                    LunarCalendar minLunar = datePicker.getLunarCalendar();
                    minLunar.year = minYearPos + 1900;
                    minLunar.isLeap = false;
                    minLunar.setMonth(minMonthPos + 1);
                    minLunar.day = minDayPos + 1;
                } else {
                    // Solar mode copies the minimum instant, so the reset calendar equals the
                    // minimum date exactly.
                    datePicker.getInitCalendar().setTimeInMillis(datePicker.getMinCalendar().getTimeInMillis());
                }
                String str = "finalMinYearPos: " + minYearPos + " finalMinMonthPos: " + minMonthPos + "initCalendar:" + datePicker.getInitCalendar();
            }
        }

        // The current position is recorded after any reset, so it reflects the reset date rather
        // than where the scroll stopped.
        if (datePicker.lunar) {
            datePicker.setCurrentDatePos(datePicker.convertLunarToPos(datePicker.getLunarCalendar()));
        } else {
            datePicker.setCurrentDatePos(datePicker.toDatePos(datePicker.getInitCalendar()));
        }

        // Listeners always receive a solar Calendar, with lunar selections converted first; this
        // runs on every state change, not only on idle.
        if (datePicker.getOnDateSelectedListener() != null) {
            if (datePicker.lunar) {
                Function1<Calendar, Unit> onDateSelectedListener = datePicker.getOnDateSelectedListener();
                if (onDateSelectedListener == null) {
                    return;
                }
                Calendar solarCalendar = datePicker.getLunarCalendar().getSolarCalendar();
                onDateSelectedListener.invoke(solarCalendar);
            } else {
                Function1<Calendar, Unit> onDateSelectedListener = datePicker.getOnDateSelectedListener();
                if (onDateSelectedListener == null) {
                    return;
                }
                onDateSelectedListener.invoke(datePicker.getInitCalendar());
            }
        }
    }

    /**
     * Runs on every scroll frame of the column it is attached to, so it rebuilds no lists and only
     * recolours text.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The scrolled column's first visible position identifies the row to highlight.
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        Calendar calendar;

        // Without a minimum date no candidate calendar is built and calendar stays null; it is
        // read only when getMinCalendar is non-null, so that null is never passed on.
        Calendar minCalendar = datePicker.getMinCalendar();
        if (minCalendar != null) {
            RecyclerView.LayoutManager thirdPickerLayoutManager = pickers.thirdPicker.getLayoutManager();
            int thirdPickerValue = ((LinearLayoutManager) thirdPickerLayoutManager).findFirstVisibleItemPosition();

            RecyclerView.LayoutManager secondPickerLayoutManager = pickers.secondPicker.getLayoutManager();
            int secondPickerValue = ((LinearLayoutManager) secondPickerLayoutManager).findFirstVisibleItemPosition();
            RecyclerView.LayoutManager firstPickerLayoutManager = pickers.firstPicker.getLayoutManager();
            int firstPickerValue = ((LinearLayoutManager) firstPickerLayoutManager).findFirstVisibleItemPosition() + 1;

            int finalYear = thirdPickerValue + 1;

            if (datePicker.lunar) {
                // The candidate date is assembled from all three columns with the same offsets as
                // onScrollStateChanged, and lunar dates are converted to solar for comparison.
                LunarCalendar lunarCalendar = new LunarCalendar(thirdPickerValue + 1900, secondPickerValue + 1, firstPickerValue, false);
                lunarCalendar.setMonth(secondPickerValue + 1);
                calendar = lunarCalendar.getSolarCalendar();
            } else {
                calendar = new GregorianCalendar(finalYear, secondPickerValue, firstPickerValue);
            }
        } else {
            calendar = null;
        }

        // Highlight the selected item, greyed out when it lies before the minimum date
        int childCount = recyclerView.getChildCount();
        // Walks every attached child view; only TextView rows are coloured, and other views are
        // skipped.
        if (childCount > 0) {
            int i3 = 0;
            do {
                int i4 = i3 + 1;
                View childAt = recyclerView.getChildAt(i3);
                if (childAt instanceof TextView) {
                    RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                    // The row whose layout position equals the first visible position gets the
                    // primary colour; every other TextView gets the shallow colour.
                    if (layoutManager2.getPosition(childAt) == position) {
                        ((TextView) childAt).setTextColor(datePicker.getContext().getResources().getColor(R.color.colorPrimary));
                        // The selected row is greyed as well when daysBetween from the minimum to
                        // the candidate is positive, the same test that triggers the reset in
                        // onScrollStateChanged.
                        if (datePicker.getMinCalendar() != null && AppHelper.daysBetween(datePicker.getMinCalendar(), calendar) > 0L) {
                            ((TextView) childAt).setTextColor(datePicker.getContext().getResources().getColor(R.color.text_shallow));
                        }
                    } else {
                        ((TextView) childAt).setTextColor(datePicker.getContext().getResources().getColor(R.color.text_shallow));
                    }
                }
                // The loop ends by return once the last child has been handled.
                if (i4 < childCount) {
                    i3 = i4;
                } else {
                    return;
                }
            } while (i3 < childCount);
        }
    }

    /**
     * The minimum positions are final, so this listener cannot follow a later change of minimum
     * date.
     */
    public DatePickerScrollListener(PickerHolder pickers, DatePickerView datePicker, ListDiffCallback diffData, int minYearPos, int minMonthPos, int minDayPos) {
        super();
        this.pickers = pickers;
        this.datePicker = datePicker;
        this.diffData = diffData;
        this.minYearPos = minYearPos;
        this.minMonthPos = minMonthPos;
        this.minDayPos = minDayPos;
    }
}
