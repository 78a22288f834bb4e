/*
 * Runs a pattern lock screen driven by lockState: 0 checks a pattern to unlock, 1 records a new
 * one drawn twice, 2 checks the old one and then moves to 1, and 3 acts like 0. updateStage picks
 * the title and which OnCompleteListener the CSLocusPassWordView carries; bindDrawListener and
 * bindConfirmListener then swap each other in as drawings complete, and lockListener hears true
 * when a stage ends in success.
 */
package com.calvotro.clover_app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.views.CSLocusPassWordView;

public class LockFragment extends Fragment {


  public TextView titleView;

  public CSLocusPassWordView passwordView;

  public String password;

  public OnSetLockListener lockListener;
  /**
   * 绘制状态(当前步骤）
   */
  public int lockState;


  public static LockFragment newInstance(int lockState) {
    LockFragment fragment = new LockFragment();
    Bundle args = new Bundle();
    args.putInt("state", lockState);
    fragment.setArguments(args);
    return fragment;
  }


  // 绑定事件
  public final void updateStage() {
    // password first holds the pattern the view reports, which confirm steps compare against; in
    // state 1 bindDrawListener overwrites it with the first drawing.
    password = passwordView.getPassword();
    // States 0 and 3 with no stored pattern skip drawing: state becomes 3 and the listener hears
    // success at once, inside onCreateView, so it only hears this if set before the view is
    // created. A state outside 0 to 3 binds no listener.
    if ((lockState != 0 && lockState != 3) || !TextUtils.isEmpty(password)) {
      switch (lockState) {
        case 0:
        case 3:
          titleView.setText(getString(R.string.lock_draw_to_unlock));
          bindConfirmListener();
          break;
        case 1:
          titleView.setText(getString(R.string.lock_draw_map));
          bindDrawListener();
          break;
        case 2:
          titleView.setText(getString(R.string.lock_draw_old));
          bindConfirmListener();
          break;
      }
    } else {
      this.lockState = 3;
      if (lockListener != null) {
        lockListener.onLockSetted(true);
      }
    }

  }

  // 绘图时手势完成后的监听，记下手势后进入再次确认
  public final void bindDrawListener() {

    passwordView.setOnCompleteListener(new CSLocusPassWordView.OnCompleteListener() {
      @Override
      public void onComplete(String mPassword) {
        // The first drawing becomes the reference that bindConfirmListener checks the second
        // drawing against.
        password = mPassword;
        titleView.setText(getString(R.string.lock_draw_again));
        // 清空View上的点
        passwordView.clearPassword(0);
        bindConfirmListener();
      }
    });
  }

  // 确认密码
  public final void bindConfirmListener() {

    passwordView.setOnCompleteListener(new CSLocusPassWordView.OnCompleteListener() {
      @Override
      public void onComplete(String mPassword) {
        // On a mismatch state 1 starts over from the first drawing, while other states ask again
        // for the same pattern.
        if (!password.equals(mPassword)) {
          if (lockState == 1) {
            Toast.makeText(getActivity().getApplicationContext(),
                getString(R.string.lock_set_failed),
                Toast.LENGTH_SHORT).show();
            bindDrawListener();
          } else {
            Toast.makeText(getActivity().getApplicationContext(),
                getString(R.string.lock_confirm_failed),
                Toast.LENGTH_SHORT).show();
            bindConfirmListener();
          }
          passwordView.markError();
          passwordView.clearPassword();
        } else {
          // Example for state 2: the old pattern matches, so state becomes 1, and the next two
          // drawings, say X and X, come back here in case 1 with X passed to resetPassWord.
          passwordView.resetPassWord(mPassword);
          switch (lockState) {
            case 1:
              // A newly set pattern also switches the fingerprint preference on.
              CSAppSharedPreferencesHelper.setUseFinger(LockFragment.this.getContext(), true);
              Toast.makeText(getActivity().getApplicationContext(),
                  getString(R.string.lock_set_ok),
                  Toast.LENGTH_SHORT).show();
              // Pops the back stack; the code after the switch still clears the view and tells the
              // listener.
              getFragmentManager().popBackStack();
              break;
            case 0:
              Toast.makeText(getActivity().getApplicationContext(),
                  getString(R.string.lock_confirm_ok),
                  Toast.LENGTH_SHORT).show();
              break;
            case 2:
              Toast.makeText(getActivity().getApplicationContext(),
                  getString(R.string.lock_confirm_ok),
                  Toast.LENGTH_SHORT).show();
              lockState = 1;
              titleView.setText(getString(R.string.lock_draw_new));
              // 绘制手势密码
              bindDrawListener();
              passwordView.clearPassword(0);
              // Returning skips the listener, because checking the old pattern only opens the
              // draw-new stage.
              return;
            default:
              break;
          }

          // Reached for states 0, 1 and 3; state 3 falls into default and shows no toast.
          passwordView.clearPassword(0);

          if (lockListener != null) {
            lockListener.onLockSetted(true);
          }
        }

      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      lockState = getArguments().getInt("state");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.cs_fragment_lock, container, false);
    titleView = (TextView) view.findViewById(R.id.lock_title);
    passwordView = (CSLocusPassWordView) view.findViewById(R.id.lock_view);

    updateStage();

    return view;
  }

  public void setOnsetLockLintener(OnSetLockListener listener) {
    this.lockListener = listener;
  }

  public interface OnSetLockListener {

    void onLockSetted(boolean result);
  }

}
