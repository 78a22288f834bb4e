/*
 * Shows the lock screen chosen by the intent's mode and ends the activity with RESULT_OK once
 * unlocking reports success. When mode is 0, the fingerprint preference is on and the device can
 * authenticate biometrically, a CSFingerUnLockFragment goes in first; otherwise a LockFragment for
 * the mode replaces the container. currentFragment records whichever screen was placed.
 */
package com.calvotro.clover_app.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.ui.fragment.CSFingerUnLockFragment;
import com.calvotro.clover_app.ui.fragment.LockFragment;

public abstract class CSBaseLockActivity extends FragmentActivity {

  public int mode;
  /**
   * Passed to the fingerprint screen as its logo resource; it is read from inside onCreate, so its
   * value at that moment is what the screen gets.
   */
  public int logoId;
  /**
   * 当前显示的锁屏
   */
  public Fragment currentFragment;


  public final void showLockFragment() {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    if (mode == 0
        && CSAppSharedPreferencesHelper.isUseFinger(CSBaseLockActivity.this)
        && CSFingerUnLockFragment
        .isBiometricSuccess(this)) {
      String tag = "finger";
      // The first lambda answers the use-password tap with a LockFragment in state 0, and the
      // second receives fingerprint success; both paths finish with RESULT_OK.
      currentFragment = CSFingerUnLockFragment.newInstance(logoId, v -> {
        LockFragment fragment = LockFragment.newInstance(0);
        fragment.setOnsetLockLintener(isLocked -> {
          if (isLocked) {
            setResult(RESULT_OK);
            finish();
          }
        });
        // add plus addToBackStack keeps the fingerprint screen beneath, so Back returns to it.
        getSupportFragmentManager().beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.container, fragment, "lock")
            .addToBackStack(null)
            .commit();

      }, isLocked -> {
        if (isLocked) {
          setResult(RESULT_OK);
          finish();
        }
      });
      getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
          .replace(R.id.container, currentFragment, tag)
          .commit();
    } else {
      String tag = "lock";
      // No listener is attached here; since commit is asynchronous, a listener given through
      // setOnSetLockListener right after this call is in place before the fragment builds its
      // view.
      currentFragment = LockFragment.newInstance(mode);
      getSupportFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
          .replace(R.id.container, currentFragment, tag)
          .commit();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.cs_activity_lock);

    // A missing "Mode" extra leaves mode at 0, the unlock path.
    if (getIntent() != null) {
      // 获取mode值
      mode = getIntent().getIntExtra("Mode", 0);
    }

    showLockFragment();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    return super.onOptionsItemSelected(item);
  }


  public void setOnSetLockListener(LockFragment.OnSetLockListener listener) {
    // Only a LockFragment is reached; while the fingerprint screen is current this does nothing.
    if (currentFragment != null && currentFragment instanceof LockFragment) {
      ((LockFragment) currentFragment).setOnsetLockLintener(listener);
    }
  }
}
