package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;

import com.calvotro.clover_app.ui.activity.CSBaseLockActivity;

/**
 * The app's lock screen, on the shared library's lock activity (pattern, or fingerprint when it is
 * turned on). Started without a mode, as the launch and the detail screen do, it asks the stored
 * pattern (mode 0) and finishes with RESULT_OK once it is drawn right; a wrong pattern is refused
 * and asked again.
 */
public class LockActivity extends CSBaseLockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pattern screen of the base activity reports to this listener; the fingerprint path
        // finishes by itself.
        setOnSetLockListener(isLocked -> {
            if (isLocked) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
