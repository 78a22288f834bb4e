/*
 * Handles biometric prompt results for a finger-unlock fragment. A successful match reports
 * RESULT_OK and closes the lock activity held by the fragment's lockHolder; errors and failed
 * matches are ignored here.
 */
package com.calvotro.daysmatter;

import android.app.Activity;

import androidx.biometric.BiometricPrompt;

import java.util.Objects;

public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final FingerUnlockFragment owner;

    public BiometricAuthCallback(FingerUnlockFragment fingerUnlockFragment) {
        this.owner = fingerUnlockFragment;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    @Override
    public void onAuthenticationFailed() {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        LockActivityHolder lockActivityHolder = this.owner.lockHolder;
        // Without a holder, a successful match does nothing.
        if (lockActivityHolder != null) {
            Activity activity = lockActivityHolder.activity;
            // Throws a NullPointerException if the holder has no activity, before any result is
            // set.
            Objects.requireNonNull(activity);
            // The caller sees a successful unlock once the activity finishes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
