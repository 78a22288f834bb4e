/*
 * Applies a picked date to the end date, keeps it from falling before the due date, then shows it.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

import java.util.Calendar;

public final class EndDateSetListener implements EditFragment.OnDateChangedListener {
    public final EditFragment fragment;

    public EndDateSetListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateChanged(Calendar calendar) {
        EditFragment editFragment = this.fragment;
        // Needs a non-null endDate. Only year, month and day are set.
        editFragment.endDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Example: due on the 10th and end picked as the 3rd, so end is replaced by a clone of due
        // and the label shows the 10th.
        if (editFragment.endDate.compareTo(editFragment.dueDate) < 0) {
            editFragment.endDate = (Calendar) editFragment.dueDate.clone();
        }
        editFragment.mTextEndDate.setText(AppHelper.formatDate(editFragment.getHostActivity(), editFragment.endDate, 2, editFragment.lunarCalendar));
    }
}
