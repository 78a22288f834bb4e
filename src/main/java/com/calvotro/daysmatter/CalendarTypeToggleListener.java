/*
 * Toggles the detail fragment's date text between two renderings on each click, with the
 * fragment's showDays flag holding the toggle state.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class CalendarTypeToggleListener implements View.OnClickListener {
    public final DateDetailFragment owner;

    public CalendarTypeToggleListener(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The text renders with false for the lunar flag only when lunar is on and showDays is
        // set. Every other click renders with the fragment's lunarCalendar value and sets
        // showDays.
        if (this.owner.lunarCalendar && this.owner.showDays) {
            this.owner.binding.textView.setText(DateTextFormatter.formatDateRange(this.owner.repeatedDueDate, this.owner.endDate, this.owner.outOfDate, this.owner.outOfEndDate, false, this.owner.getActivity()));
            this.owner.showDays = false;
            return;
        }
        this.owner.binding.textView.setText(DateTextFormatter.formatDateRange(this.owner.repeatedDueDate, this.owner.endDate, this.owner.outOfDate, this.owner.outOfEndDate, this.owner.lunarCalendar, this.owner.getActivity()));
        this.owner.showDays = true;
    }
}
