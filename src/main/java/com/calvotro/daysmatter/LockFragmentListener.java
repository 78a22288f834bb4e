package com.calvotro.daysmatter;

import android.app.Activity;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

public final class LockFragmentListener implements LockFragment.OnPasswordCheckListener {
    public final LockActivity activity;

    public LockFragmentListener(LockActivity lockActivity) {
        this.activity = lockActivity;
    }

    /**
     * Only a passing check closes the lock screen, with RESULT_OK; a failed check leaves it open.
     */
    @Override
    public final void onResult(boolean passed) {
        Activity lockActivity = this.activity;
        if (passed) {
            lockActivity.setResult(Activity.RESULT_OK);
            lockActivity.finish();
        }
    }
}
