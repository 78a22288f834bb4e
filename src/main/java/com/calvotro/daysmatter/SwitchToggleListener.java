/*
 * Click handler that flips a SwitchCompat, so tapping a whole row toggles the switch inside it.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchToggleListener implements View.OnClickListener {
    public final SwitchCompat switchView;

    public SwitchToggleListener(Object owner, SwitchCompat switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onClick(View view) {
        // setChecked also fires any check-change listener on the switch, so the toggle behaves
        // like a direct tap.
        this.switchView.setChecked(!this.switchView.isChecked());
    }
}
