/*
 * Each click shows the next of the fragment's day texts in the title. After the last text it shows
 * the plain day count and starts over.
 */
package com.calvotro.daysmatter;

import android.view.View;

import java.util.Collections;

public class TextCycleClickListener implements View.OnClickListener {
    public final DateDetailFragment owner;

    public TextCycleClickListener(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The texts are built once, on the first click, and then reversed, and retryCount is the
        // index of the next text. With three texts, clicks show texts 0, 1 and 2, then the day
        // count.
        if (this.owner.pendingIds == null) {
            DateDetailFragment dateDetailFragment = this.owner;
            dateDetailFragment.pendingIds = AppHelper.getDaysTexts(dateDetailFragment.requireContext(), this.owner.repeatedDueDate, this.owner.endDate, this.owner.includeDueDate && this.owner.outOfDate);
            Collections.reverse(this.owner.pendingIds);
        }
        if (this.owner.retryCount < this.owner.pendingIds.size()) {
            this.owner.binding.scalableTitle.setText(this.owner.pendingIds.get(this.owner.retryCount));
            this.owner.retryCount++;
            return;
        }
        this.owner.binding.scalableTitle.setText(String.valueOf(this.owner.dateCardItem.getDays()));
        this.owner.retryCount = 0;
    }
}
