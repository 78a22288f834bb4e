/*
 * On tap, shows a password lock fragment on top of the activity that owns the finger-unlock
 * fragment. The new fragment reports back through a finish callback bound to that activity. The
 * transaction goes on the back stack, so Back removes the fragment again.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

import java.util.Objects;

public final class LockClickListener implements View.OnClickListener {
    public final FingerUnlockFragment owner;

    public LockClickListener(FingerUnlockFragment fingerUnlockFragment) {
        this.owner = fingerUnlockFragment;
    }

    @Override
    public final void onClick(View view) {
        FingerUnlockFragment.UnlockCallback unlockCallback = this.owner.listener;
        // With no listener set, a tap does nothing.
        if (unlockCallback != null) {
            // The listener must be a LockActivityCallback; any other implementation throws
            // ClassCastException here.
            LockActivity lockActivity = ((LockActivityCallback) unlockCallback).activity;
            Objects.requireNonNull(lockActivity);
            LockFragment newInstance = LockFragment.newInstance(0);
            // The password listener is set before the commit, so it is in place by the time the
            // fragment is shown.
            newInstance.passwordListener = new LockFinishCallback(lockActivity);
            FragmentManager fragmentManager = lockActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // fragment open transition
            transaction.setTransition(4097);
            // The fragment is added, not replaced, under the tag "lock", so the fragments already
            // there stay beneath it.
            transaction.add(2131361970, newInstance, "lock");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
