package com.calvotro.daysmatter;

import android.app.Activity;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.fragment.LockFragment;

public final class LockFinishCallback implements LockFragment.OnPasswordCheckListener {
  public final LockActivity activity;

  @Override
  public final void onResult(boolean passed) {
    Activity lockActivity = this.activity;
    // Only a passed check closes the lock screen, with RESULT_OK. A failed check leaves it open.
    if (passed) {
      lockActivity.setResult(Activity.RESULT_OK);
      lockActivity.finish();
    }
  }

  public LockFinishCallback(LockActivity pinLockActivity) {
    this.activity = pinLockActivity;
  }
}
