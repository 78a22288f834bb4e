package com.calvotro.daysmatter;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final FingerUnlockFragment owner;

    public OwnerClickListener(FingerUnlockFragment fingerUnlockFragment) {
        this.owner = fingerUnlockFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each tap starts a new biometric prompt from the owning fragment, once its callback is set.
        if (this.owner.authCallback != null) {
            this.owner.startBiometricAuth();
        }
    }
}
