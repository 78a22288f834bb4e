/*
 * Works out two things from three Calendar fields. The first is the day count between startDate
 * and endDate, also shown as weeks, months and years. The second is fromDate shifted forward or
 * back by a typed amount. onCreateView binds the views, fills the date labels and both unit
 * spinners, and attaches watchers and focus, editor-action and touch listeners, each built with
 * this fragment. The public methods recompute the results: the unit setters and the two input
 * handlers go through shiftedDate, and the checkbox setter goes through updateDateResult.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DateInputWatcher;
import com.calvotro.daysmatter.EditorActionClearFocusListener;
import com.calvotro.daysmatter.EndDatePickerListener;
import com.calvotro.daysmatter.FocusLostListener;
import com.calvotro.daysmatter.FromDatePickerListener;
import com.calvotro.daysmatter.NumberInputWatcher;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.StartDatePickerListener;
import com.calvotro.daysmatter.TouchClearFocusListener;
import com.calvotro.daysmatter.models.AdModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The date calculator: the days between a start and an end date, and the date a number of days,
 * weeks, months or years after or before a from-date. Its views come from
 * DateCalculateFragment_ViewBinding.
 */
public class DateCalculateFragment extends BaseFragment {

    public TextView mDateFromTextView;
    public TextView mDateStartTextView;
    public TextView mDateEndTextView;
    public TextView mAfterResultDateTextView;
    public TextView mBeforeResultDateTextView;
    public TextView mResultDateTextView;
    public TextView mResultDays;
    public TextView mResultYearTextView;
    public TextView mResultWeekTextView;
    public TextView mResultMonthTextView;
    public EditText mAfterDateNumEditText;
    public EditText mBeforeDateNumEditText;
    public AppCompatSpinner mAfterDateType;
    public AppCompatSpinner mBeforeDateType;
    public CheckBox mIncludeStartDateCheckBox;
    public ImageView mAdImage;

    /**
     * Each date starts at the moment the fragment is created, time of day included.
     */
    public Calendar fromDate = Calendar.getInstance();
    public Calendar startDate = Calendar.getInstance();
    public Calendar endDate = Calendar.getInstance();

    /** Spinner positions: 0 days, 1 weeks, 2 months, 3 years. */
    public int afterDateType;
    public int beforeDateType;
    /**
     * When true, both the day count and the leftover days in updateDateResult gain one day.
     */
    public boolean includeStartDay;

    /** Ads shown under the calculator; OpenUrlClickListener3 opens the clicked one's url. */
    public List<AdModel> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datecalculate, container, false);
        // The binding's constructor assigns the view fields, so it has to run before any of them
        // is used below.
        new DateCalculateFragment_ViewBinding(this, view);

        // The picker months are zero-based; the three dates start on today.
        mDateFromTextView.setText(AppHelper.formatDate(getActivity(), fromDate, 2, false));
        mDateStartTextView.setText(AppHelper.formatDate(getActivity(), startDate, 2, false));
        mDateEndTextView.setText(AppHelper.formatDate(getActivity(), endDate, 2, false));

        ArrayAdapter<CharSequence> afterAdapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.date_calculate_types, android.R.layout.simple_spinner_item);
        afterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAfterDateType.setAdapter(afterAdapter);
        ArrayAdapter<CharSequence> beforeAdapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.date_calculate_types, android.R.layout.simple_spinner_item);
        beforeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBeforeDateType.setAdapter(beforeAdapter);

        mAfterDateNumEditText.addTextChangedListener(new NumberInputWatcher(this));
        mBeforeDateNumEditText.addTextChangedListener(new DateInputWatcher(this));
        mAfterDateNumEditText.setOnFocusChangeListener(new FocusLostListener(this));
        mBeforeDateNumEditText.setOnFocusChangeListener(new FocusLostListener(this));
        mAfterDateNumEditText.setOnEditorActionListener(new EditorActionClearFocusListener(this));
        mBeforeDateNumEditText.setOnEditorActionListener(new EditorActionClearFocusListener(this));
        view.setOnTouchListener(new TouchClearFocusListener(this));

        mAdImage.setVisibility(View.GONE);
        // Fills the range results once at start; with both dates on today and the checkbox off,
        // the day count is 0.
        updateDateResult();
        return view;
    }

    public void openDateFromPicker() {
        new DatePickerDialog(requireContext(), new FromDatePickerListener(this),
                fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void openDateStartPicker() {
        new DatePickerDialog(requireContext(), new StartDatePickerListener(this),
                startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void openDateEndPicker() {
        new DatePickerDialog(requireContext(), new EndDatePickerListener(this),
                endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Re-runs the after calculation on the text already typed, so switching unit updates the
     * result without new input; the before setter below does the same for its field.
     */
    public void selectAfterDateType(int position) {
        afterDateType = position;
        onNumberInputChanged(mAfterDateNumEditText.getText());
    }

    public void selectBeforeDateType(int position) {
        beforeDateType = position;
        onDateInputChanged(mBeforeDateNumEditText.getText());
    }

    public void checkIncludeStartDay(boolean isChecked) {
        includeStartDay = isChecked;
        updateDateResult();
    }

    /** The after-number changed: shows the from-date moved forward by it. */
    public void onNumberInputChanged(CharSequence text) {
        mAfterResultDateTextView.setText(shiftedDate(text, afterDateType, 1));
    }

    /** The before-number changed: shows the from-date moved back by it. */
    public void onDateInputChanged(CharSequence text) {
        mBeforeResultDateTextView.setText(shiftedDate(text, beforeDateType, -1));
    }

    /** Empty or unreadable input shows nothing. */
    public final String shiftedDate(CharSequence text, int type, int sign) {
        int amount;
        try {
            // Trimmed text that is empty, not a whole number or beyond int range throws and yields
            // an empty result; a leading minus is accepted, so an after amount of -3 moves the
            // date back three units.
            amount = Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // A clone, so fromDate itself is not moved by the add below.
        Calendar result = (Calendar) fromDate.clone();
        int field = type == 1 ? Calendar.WEEK_OF_YEAR : type == 2 ? Calendar.MONTH : type == 3 ? Calendar.YEAR : Calendar.DAY_OF_YEAR;
        // sign is 1 for after and -1 for before. Ten weeks before is add(WEEK_OF_YEAR, -10), which
        // is 70 days back. Calendar.add clamps the day of month, so the 31st plus one month lands
        // on the last day of a 30-day month.
        result.add(field, sign * amount);
        return AppHelper.formatDate(getActivity(), result, 2, false);
    }

    /** Days from the start to the end date (negative when the end comes first), also as years, months and weeks. */
    public void updateDateResult() {
        long days = AppHelper.daysBetween(endDate, startDate);
        if (includeStartDay) {
            // The extra day goes away from zero: 5 becomes 6, -5 becomes -6, and 0 becomes 1
            // because 0 takes the positive branch.
            days += days < 0 ? -1 : 1;
        }
        mResultDays.setText(String.valueOf(days));
        mResultDateTextView.setText(getString(R.string.date_calculate_range,
                AppHelper.formatDate(getActivity(), startDate, 2, false),
                AppHelper.formatDate(getActivity(), endDate, 2, false)));
        // Weeks use the magnitude, so 17 and -17 days both show 2 weeks and 3 days.
        long absDays = Math.abs(days);
        mResultWeekTextView.setText(getString(R.string.date_calculate_weeks, absDays / 7, absDays % 7));

        // Whole months counted on the calendar, then the days left over.
        Calendar from = days < 0 ? endDate : startDate;
        Calendar to = days < 0 ? startDate : endDate;
        // Counts months by the year and month fields alone, which overshoots by one when to's day
        // of month is earlier than from's.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        Calendar mark = (Calendar) from.clone();
        mark.add(Calendar.MONTH, months);
        // With the same argument order as the day count, a negative value means mark lies after
        // to. One step back is enough, because mark then falls in the month before to's. Take the
        // 31st of January to the 1st of March: months is 2 and mark is the 31st of March. So
        // months becomes 1, mark becomes the last day of February, and in a 28-day February 1 day
        // is left.
        if (months > 0 && AppHelper.daysBetween(to, mark) < 0) {
            months--;
            mark = (Calendar) from.clone();
            mark.add(Calendar.MONTH, months);
        }
        // The leftover days get the same extra day as the count when the start day is included.
        long restDays = Math.abs(AppHelper.daysBetween(mark, to)) + (includeStartDay ? 1 : 0);
        mResultMonthTextView.setText(getString(R.string.date_calculate_months, months, restDays));
        // Years split the month count: 14 months show as 1 year and 2 months, with the same
        // leftover days.
        mResultYearTextView.setText(getString(R.string.date_calculate_years, months / 12, months % 12, restDays));
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public static void hideKeyboard(DateCalculateFragment fragment, View view) {
        // A detached fragment has no activity, so there is nothing to hide the keyboard from.
        if (fragment.getActivity() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
