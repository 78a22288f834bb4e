package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

import java.util.Objects;

/**
 * Replaces the fingerprint screen with a password LockFragment pushed onto the lock activity's
 * fragment stack.
 */
public final class LockClickListener implements View.OnClickListener {
    public final FingerUnlockFragment owner;

    public LockClickListener(FingerUnlockFragment fingerUnlockFragment) {
        this.owner = fingerUnlockFragment;
    }

    @Override
    public final void onClick(View view) {
        FingerUnlockFragment.UnlockCallback unlockCallback = this.owner.unlockCallback;
        // With no callback there is no activity to host the password screen, so the tap does
        // nothing.
        if (unlockCallback != null) {
            // Assumes the callback is a LockActivityCallback; any other implementation throws
            // ClassCastException here.
            LockActivity lockActivity = ((LockActivityCallback) unlockCallback).activity;
            Objects.requireNonNull(lockActivity);
            LockFragment newInstance = LockFragment.newInstance(0);
            // A correct password is reported back to the activity through LockFinishCallback.
            newInstance.passwordListener = new LockFinishCallback(lockActivity);
            FragmentStackManager fragmentManager = lockActivity.getFragmentStackManager();
            FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
            // fragment open transition
            transaction.transition = 4097;
            transaction.addOperation(2131361970, newInstance, "lock", 1);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
