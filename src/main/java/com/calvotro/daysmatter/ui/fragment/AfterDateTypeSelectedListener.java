/*
 * Forwards selections from the after-date type spinner to selectAfterDateType on the date
 * calculation fragment, passing the chosen position. Clearing the selection does nothing.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class AfterDateTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DateCalculateFragment target;

    public AfterDateTypeSelectedListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is an adapter index, so what it means depends on the order of the spinner's
        // entries.
        this.target.selectAfterDateType(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
