/*
 * Binds a date calculation fragment to its inflated layout. Each required view is looked up by id,
 * cast to its field's type and stored on the fragment. Both spinners, the checkbox and three
 * clickable rows also get listeners that call back into the fragment. A lookup throws an exception
 * naming the field or method if the id is absent or the view has a different type, so the layout
 * must contain every one of these ids. All binding happens in the constructor.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import com.calvotro.daysmatter.R;
import butterknife.internal.Utils;

public class DateCalculateFragment_ViewBinding implements Unbinder {
    public DateCalculateFragment_ViewBinding(DateCalculateFragment dateCalculateFragment, View view) {
        // findRequiredViewAsType does the lookup and the cast in one call. The lines below do the
        // same in two steps. The description string appears only in the error text.
        dateCalculateFragment.mDateFromTextView = Utils.findRequiredViewAsType(view, R.id.date_from_textview, "field 'mDateFromTextView'", TextView.class);
        dateCalculateFragment.mDateStartTextView = Utils.castView(Utils.findRequiredView(view, R.id.date_start_textview, "field 'mDateStartTextView'"), R.id.date_start_textview, "field 'mDateStartTextView'", TextView.class);
        dateCalculateFragment.mDateEndTextView = Utils.castView(Utils.findRequiredView(view, R.id.date_end_textview, "field 'mDateEndTextView'"), R.id.date_end_textview, "field 'mDateEndTextView'", TextView.class);
        dateCalculateFragment.mAfterResultDateTextView = Utils.castView(Utils.findRequiredView(view, R.id.after_result_date_textview, "field 'mAfterResultDateTextView'"), R.id.after_result_date_textview, "field 'mAfterResultDateTextView'", TextView.class);
        dateCalculateFragment.mBeforeResultDateTextView = Utils.castView(Utils.findRequiredView(view, R.id.before_result_date_textview, "field 'mBeforeResultDateTextView'"), R.id.before_result_date_textview, "field 'mBeforeResultDateTextView'", TextView.class);
        dateCalculateFragment.mResultDateTextView = Utils.castView(Utils.findRequiredView(view, R.id.result_date_textview, "field 'mResultDateTextView'"), R.id.result_date_textview, "field 'mResultDateTextView'", TextView.class);
        dateCalculateFragment.mResultDays = Utils.castView(Utils.findRequiredView(view, R.id.result_days, "field 'mResultDays'"), R.id.result_days, "field 'mResultDays'", TextView.class);
        dateCalculateFragment.mResultYearTextView = Utils.castView(Utils.findRequiredView(view, R.id.result_year_textview, "field 'mResultYearTextView'"), R.id.result_year_textview, "field 'mResultYearTextView'", TextView.class);
        dateCalculateFragment.mResultWeekTextView = Utils.castView(Utils.findRequiredView(view, R.id.result_week_textview, "field 'mResultWeekTextView'"), R.id.result_week_textview, "field 'mResultWeekTextView'", TextView.class);
        dateCalculateFragment.mResultMonthTextView = Utils.castView(Utils.findRequiredView(view, R.id.result_month_textview, "field 'mResultMonthTextView'"), R.id.result_month_textview, "field 'mResultMonthTextView'", TextView.class);
        dateCalculateFragment.mAfterDateNumEditText = Utils.castView(Utils.findRequiredView(view, R.id.after_date_num_edittext, "field 'mAfterDateNumEditText'"), R.id.after_date_num_edittext, "field 'mAfterDateNumEditText'", EditText.class);
        dateCalculateFragment.mBeforeDateNumEditText = Utils.castView(Utils.findRequiredView(view, R.id.before_date_num_edittext, "field 'mBeforeDateNumEditText'"), R.id.before_date_num_edittext, "field 'mBeforeDateNumEditText'", EditText.class);
        // The spinner is kept in a local so the same view object can fill the field and receive
        // the listener. The description names both uses for the error message.
        View afterDateTypeView = Utils.findRequiredView(view, R.id.after_date_type_spinner, "field 'mAfterDateType' and method 'selectAfterDateType'");
        dateCalculateFragment.mAfterDateType = Utils.castView(afterDateTypeView, R.id.after_date_type_spinner, "field 'mAfterDateType'", AppCompatSpinner.class);
        ((AdapterView) afterDateTypeView).setOnItemSelectedListener(new AfterDateTypeSelectedListener(dateCalculateFragment));
        View beforeDateTypeView = Utils.findRequiredView(view, R.id.before_date_type_spinner, "field 'mBeforeDateType' and method 'selectBeforeDateType'");
        dateCalculateFragment.mBeforeDateType = Utils.castView(beforeDateTypeView, R.id.before_date_type_spinner, "field 'mBeforeDateType'", AppCompatSpinner.class);
        ((AdapterView) beforeDateTypeView).setOnItemSelectedListener(new BeforeDateTypeSelectedListener(dateCalculateFragment));
        View includeStartDayView = Utils.findRequiredView(view, R.id.include_start_day_checkbox, "field 'mIncludeStartDateCheckBox' and method 'checkIncludeStartDay'");
        dateCalculateFragment.mIncludeStartDateCheckBox = Utils.castView(includeStartDayView, R.id.include_start_day_checkbox, "field 'mIncludeStartDateCheckBox'", CheckBox.class);
        ((CompoundButton) includeStartDayView).setOnCheckedChangeListener(new IncludeStartDayCheckedListener(dateCalculateFragment));
        dateCalculateFragment.mAdImage = Utils.castView(Utils.findRequiredView(view, R.id.adImage, "field 'mAdImage'"), R.id.adImage, "field 'mAdImage'", ImageView.class);
        // The three date rows are looked up only to attach click listeners and are not stored.
        // Each row opens its own picker on the fragment.
        Utils.findRequiredView(view, R.id.date_from, "method 'openDateFromPicker'").setOnClickListener(new OpenDateFromPickerClickListener(dateCalculateFragment));
        Utils.findRequiredView(view, R.id.date_start, "method 'openDateStartPicker'").setOnClickListener(new OpenDateStartPickerClickListener(dateCalculateFragment));
        Utils.findRequiredView(view, R.id.date_end, "method 'openDateEndPicker'").setOnClickListener(new OpenDateEndPickerClickListener(dateCalculateFragment));
    }

    @Override
    public void unbind() {
    }
}
