/*
 * Forwards a switch's checked state to the presentation manager's debug callback each time it
 * changes.
 */
package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

public final class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final DebugSwitchListener INSTANCE = new DebugSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CSPresentationManager cSPresentationManager = CSPresentationManager.INSTANCE;
        kotlin.jvm.functions.Function1<? super Boolean, Boolean> callback = CSPresentationManager.appIsDebugCallback;
        // The Boolean the callback returns is discarded.
        callback.invoke(isChecked);
    }
}
