package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.FingerUnlockFragment;
import com.calvotro.daysmatter.LockActivityCallback;
import com.calvotro.daysmatter.LockActivityHolder;
import com.calvotro.daysmatter.LockFragmentListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.fragment.EditLockFragment;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

/**
 * The app's lock screen. Mode 0 (the settings' "App lock" row) shows the lock's settings
 * ({@link EditLockFragment}); any other mode, or none (the launch, the detail screen, a locked
 * widget), asks the stored pattern, or the fingerprint first when it is turned on and ready, and
 * finishes with RESULT_OK once it is passed.
 */
public class LockActivity extends BaseActivity2 {

    /** The pattern screen shown last; the settings' rows replace it. */
    public LockFragment lockFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_activity_lock);
        Fragment first;
        if (getIntent().getIntExtra("Mode", 1) == 0) {
            first = new EditLockFragment();
        } else if (AppPreferences.isFingerprintEnabled(this) && DateCardUtils.isEnabledForContext(this)) {
            FingerUnlockFragment finger = new FingerUnlockFragment();
            finger.listener = new LockActivityCallback(this);
            finger.lockHolder = new LockActivityHolder(this);
            first = finger;
        } else {
            lockFragment = LockFragment.newInstance(0);
            lockFragment.passwordListener = new LockFragmentListener(this);
            first = lockFragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, first).commit();
    }
}
