/*
 * Reacts to the lock switch by putting a lock fragment into the host's container. Turning the
 * switch on shows the fragment in mode 1. Turning it off shows mode 0 with a result listener that
 * disables the lock once the password passes. In both cases the new fragment is stored on the
 * activity, tagged "lock", and added to the back stack, so Back returns to this screen.
 */
package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.fragment.EditLockFragment;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

import java.util.Objects;

public final class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EditLockFragment fragment;

    public LockSwitchListener(EditLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditLockFragment editLockFragment = this.fragment;
        // When isStateSafe returns false the change is ignored and no fragment transaction is
        // committed.
        if (editLockFragment.isStateSafe()) {
            if (isChecked) {
                // The host must be a LockActivity, or the cast throws. A null host fails at
                // requireNonNull.
                LockActivity lockActivity = (LockActivity) editLockFragment.getHostActivity();
                Objects.requireNonNull(lockActivity);
                lockActivity.lockFragment = LockFragment.newInstance(1);
                FragmentManager fragmentManager = lockActivity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.container, lockActivity.lockFragment, "lock");
                transaction.addToBackStack(null);
                transaction.commit();
                return;
            }
            LockActivity lockActivity = (LockActivity) editLockFragment.getHostActivity();
            // This listener is what turns the lock preference off when the mode-0 fragment reports
            // a passed check. It is attached to the fragment before the transaction is committed.
            LockResultListener lockResultListener = new LockResultListener(editLockFragment);
            Objects.requireNonNull(lockActivity);
            LockFragment lockFragment = LockFragment.newInstance(0);
            lockActivity.lockFragment = lockFragment;
            lockFragment.passwordListener = lockResultListener;
            FragmentManager fragmentManager = lockActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.container, lockActivity.lockFragment, "lock");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
