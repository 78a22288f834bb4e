/*
 * Handles the first pattern drawn while setting a lock. It keeps the pattern as the pending
 * password, shows the confirm title, clears the view at once, and switches the view to the
 * checking listener.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

public final class PasswordSetListener implements CSLocusPassWordView.OnPasswordListener {
    public final LockFragment fragment;

    public PasswordSetListener(LockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPasswordEntered(String password) {
        LockFragment lockFragment = this.fragment;
        // PasswordInputListener later compares the next drawn pattern against this stored value.
        lockFragment.password = password;
        lockFragment.lockTitle.setText(lockFragment.getString(R.string.title_lock_setup_confirm));
        lockFragment.lockView.clearPassword(0L);
        lockFragment.bindCheckPasswordListener();
    }
}
