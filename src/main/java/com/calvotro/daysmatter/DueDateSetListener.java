/*
 * Applies a picked date to the edit fragment's due date and refreshes its label. If the end date
 * would fall before the new due date, the end date is pulled forward.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

import java.util.Calendar;

public final class DueDateSetListener implements EditFragment.OnDateChangedListener {
    public final EditFragment fragment;

    public DueDateSetListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateChanged(Calendar calendar) {
        EditFragment editFragment = this.fragment;
        // Only year, month and day are copied, so the due date keeps its other Calendar fields.
        editFragment.dueDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        editFragment.mTextDueDate.setText(AppHelper.formatDate(editFragment.getHostActivity(), editFragment.dueDate, 2, editFragment.lunarCalendar));
        // Example: end on the 5th and due moved to the 10th, so end becomes a clone of due (the
        // 10th). The clone keeps the two Calendar objects separate.
        if (editFragment.endDate != null && editFragment.endDate.compareTo(editFragment.dueDate) < 0) {
            editFragment.endDate = (Calendar) editFragment.dueDate.clone();
            editFragment.mTextEndDate.setText(AppHelper.formatDate(editFragment.getHostActivity(), editFragment.endDate, 2, editFragment.lunarCalendar));
        }
    }
}
