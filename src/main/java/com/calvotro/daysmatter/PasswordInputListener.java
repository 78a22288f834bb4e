/*
 * Checks a drawn pattern against the password held by the lock fragment and decides the next step.
 * On a match it saves the password in the lock view's own preferences file and marks the lock
 * enabled. It then acts on the fragment's state: 1 turns fingerprint on and reports unlocking, 2
 * moves to state 1 and rebinds the set-password listener, and 0 only shows a toast. On a mismatch
 * it rebinds a listener based on the state, flags the drawn points, and clears the view after a
 * delay.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.calvotro.clover_app.lockUtils.CSLockPoint;
import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

import java.util.Iterator;

public final class PasswordInputListener implements CSLocusPassWordView.OnPasswordListener {
    public final LockFragment fragment;

    public PasswordInputListener(LockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPasswordEntered(String password) {
        LockFragment lockFragment = this.fragment;
        // lockFragment.password must be non-null, or equals throws. A null entered password simply
        // fails the match.
        if (lockFragment.password.equals(password)) {
            CSLocusPassWordView lockView = lockFragment.lockView;
            String currentKey = lockView.getCurrentKey();
            // The preferences file is named after the lock view's class, and the value is stored
            // under the view's current key. commit writes this synchronously, before the lock flag
            // is applied.
            SharedPreferences.Editor patternEditor = lockView.getContext().getSharedPreferences(lockView.getClass().getName(), Context.MODE_PRIVATE).edit();
            patternEditor.putString(currentKey, password);
            patternEditor.commit();
            SharedPreferences.Editor prefsEditor = lockFragment.preferences.edit();
            prefsEditor.putBoolean("PreferenceLockEnabled", true);
            prefsEditor.apply();
            // A state other than 0, 1 or 2 skips the switch but still clears the view and notifies
            // the check listener.
            switch (lockFragment.state) {
                case 1:
                    AppPreferences.setFingerprintEnabled(lockFragment.getContext(), true);
                    Toast.makeText(lockFragment.getHostActivity().getApplicationContext(), lockFragment.getString(2131886397), Toast.LENGTH_SHORT).show();
                    // State 1 also turns fingerprint on and tells the lock callback that unlocking
                    // happened.
                    lockFragment.lockCallback.onUnlocked();
                    break;
                case 2:
                    Toast.makeText(lockFragment.getHostActivity().getApplicationContext(), lockFragment.getString(R.string.prompt_pass_save_done), Toast.LENGTH_SHORT).show();
                    // Setting state 1 before rebinding means the next pattern is set as a new
                    // password, and a later match on this fragment takes the state-1 branch.
                    lockFragment.state = 1;
                    lockFragment.lockTitle.setText(lockFragment.getString(R.string.title_lock_secondary));
                    lockFragment.bindSetPasswordListener();
                    break;
                case 0:
                    Toast.makeText(lockFragment.getHostActivity().getApplicationContext(), lockFragment.getString(R.string.prompt_pass_save_done), Toast.LENGTH_SHORT).show();
                    break;
            }
            // On a match a zero delay clears the pattern at once.
            lockFragment.lockView.clearPassword(0L);
            // Only a registered check listener hears of the match, such as the one that disables
            // the lock. None is called on a mismatch.
            LockFragment.OnPasswordCheckListener onPasswordCheckListener = lockFragment.passwordListener;
            if (onPasswordCheckListener != null) {
                onPasswordCheckListener.onResult(true);
                return;
            }
            return;
        }
        // In state 1 a wrong pattern starts the password setup again. In any other state the user
        // is asked to draw again for checking.
        if (lockFragment.state == 1) {
            Toast.makeText(lockFragment.getHostActivity().getApplicationContext(), lockFragment.getString(R.string.prompt_pass_fail_confirm), Toast.LENGTH_SHORT).show();
            lockFragment.bindSetPasswordListener();
        } else {
            Toast.makeText(lockFragment.getHostActivity().getApplicationContext(), lockFragment.getString(R.string.prompt_pass_fail_input), Toast.LENGTH_SHORT).show();
            lockFragment.bindCheckPasswordListener();
        }
        // Flag every drawn point, then clear the pattern after the view's delay.
        CSLocusPassWordView lockView = lockFragment.lockView;
        long clearDelay = lockView.clearDelay;
        Iterator<CSLockPoint> it = lockView.getSelectedPoints().iterator();
        while (it.hasNext()) {
            it.next().state = 2;
        }
        lockView.clearPassword(clearDelay);
        lockFragment.lockView.clearPassword(lockFragment.lockView.clearDelay);
    }
}
