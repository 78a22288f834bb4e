/*
 * Holds the trash activity as a SelectableDateAdapter.SelectionListener. That interface declares
 * no methods, so there are no callbacks to implement.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.TrashActivity;

public class TrashSelectionListener implements SelectableDateAdapter.SelectionListener {
	public final TrashActivity activity;

	public TrashSelectionListener(TrashActivity activity) {
		this.activity = activity;
	}
}
