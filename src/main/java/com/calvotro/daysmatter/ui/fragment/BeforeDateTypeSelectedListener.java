/*
 * Forwards selections from the before-date type spinner to selectBeforeDateType on the date
 * calculation fragment, passing the chosen position. Clearing the selection does nothing.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

public final class BeforeDateTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DateCalculateFragment target;

    public BeforeDateTypeSelectedListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is an adapter index, so what it means depends on the order of the spinner's
        // entries.
        this.target.selectBeforeDateType(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
