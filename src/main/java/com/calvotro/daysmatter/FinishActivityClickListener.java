/*
 * Click handler that closes the given EntryListActivity by calling finish on it; it holds no other
 * state.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public final class FinishActivityClickListener implements View.OnClickListener {

    public final EntryListActivity activity;

    public FinishActivityClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
