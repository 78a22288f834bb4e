/*
 * Fingerprint unlock screen: on view creation it shows the logo and, when the device can
 * authenticate and the finger preference is on, builds an authentication callback and opens the
 * system biometric prompt at once. A successful scan calls onSetLockListener with true; errors and
 * failed scans get no handling beyond the superclass. Tapping the fingerprint image reopens the
 * prompt only if the callback was built, and tapping the password text hands over to
 * clickListener, which CSBaseLockActivity uses to stack a password LockFragment.
 */
package com.calvotro.clover_app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.CSThreadpoolHelper;

public class CSFingerUnLockFragment extends Fragment {


  public int logoId;
  public TextView passwordText;
  public ImageView fingerImage;
  public ImageView logoImage;
  public OnFragmentClickListener clickListener;
  public LockFragment.OnSetLockListener onSetLockListener;
  public BiometricPrompt biometricPrompt;
  public BiometricPrompt.PromptInfo promptInfo;
  public BiometricPrompt.AuthenticationCallback authCallback;


  /**
   * Returns true only for BIOMETRIC_SUCCESS from canAuthenticate(); every other status, including
   * ones caught by default, turns the fingerprint path off.
   */
  public static boolean isBiometricSuccess(Context context) {
    BiometricManager biometricManager = BiometricManager.from(context.getApplicationContext());
    switch (biometricManager.canAuthenticate()) {
      case BiometricManager.BIOMETRIC_SUCCESS:
        // this means we can use biometric sensor
        return true;
      case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
        // this means that the device doesn't have biometric sensor
        return false;
      case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
        // this means that biometric sensor is not available
        return false;
      case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
        // this means that no biometric credential is enrolled
        return false;
      case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
        // this means a security vulnerability was discovered and a security update is required
        return false;
      case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
        // this means biometric authentication is not supported
        return false;
      case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
        // this means an important unknown status
        return false;
      default:
        return false;
    }
  }


  public CSFingerUnLockFragment() {
  }


  public static CSFingerUnLockFragment newInstance(
      int logoId,
      OnFragmentClickListener listener,
      LockFragment.OnSetLockListener lockListener) {
    // The two listeners are kept in fields and only the logo id goes into the arguments Bundle,
    // which onCreate reads back.
    CSFingerUnLockFragment fragment = new CSFingerUnLockFragment();
    fragment.setClickListener(listener);
    fragment.setOnSetLockListener(lockListener);
    Bundle args = new Bundle();
    args.putInt("ARG_LOGO_ID", logoId);
    fragment.setArguments(args);
    return fragment;
  }


  public final void bindViews() {
    logoImage.setImageResource(logoId);
    // Runs before the click handlers are set and may open the prompt while the view is still being
    // created.
    setupFingerAuth();
    passwordText.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onUsePassWord(v);
      }
    });

    fingerImage.setOnClickListener(v -> {
      if (authCallback != null) {
        startAuthentication();
      }
    });

  }

  public final void startAuthentication() {
    // A fresh prompt and PromptInfo are built on every call, tied to this fragment and to the
    // authCallback current at that time.
    biometricPrompt = new BiometricPrompt(
        this,
        CSThreadpoolHelper.getMainThreadInstance(),
        authCallback);

    promptInfo = new BiometricPrompt.PromptInfo.Builder()
        .setTitle(getString(R.string.cs_unlock_by_finger_title))
        .setNegativeButtonText(getString(R.string.cancel))
        .build();
    // isAdded keeps the prompt from being shown by a fragment no longer attached to its activity.
    if (biometricPrompt != null && promptInfo != null && isAdded()) {
      biometricPrompt.authenticate(promptInfo);
    }
  }

  public final void setupFingerAuth() {
    if (isBiometricSuccess(getContext())
        && CSAppSharedPreferencesHelper.isUseFinger(getContext())) {
      authCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode,
            CharSequence errString) {
          // Errors, including a tap on the cancel button, only reach the superclass; the screen
          // stays up, and the password text or another tap on the fingerprint image is the way on.
          super.onAuthenticationError(errorCode, errString);
        }

        @Override
        public void onAuthenticationSucceeded(
            BiometricPrompt.AuthenticationResult result) {
          super.onAuthenticationSucceeded(result);
          if (onSetLockListener != null) {
            onSetLockListener.onLockSetted(true);
          }
        }

        @Override
        public void onAuthenticationFailed() {
          // A scan that does not match lets the prompt keep listening; nothing is reported here.
          super.onAuthenticationFailed();
        }

      };
      startAuthentication();
    }

  }


  public OnFragmentClickListener getClickListener() {
    return clickListener;
  }

  public LockFragment.OnSetLockListener getOnSetLockListener() {
    return onSetLockListener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      logoId = getArguments().getInt("ARG_LOGO_ID");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.cs_fragment_finger_un_lock, container, false);
    passwordText = view.findViewById(R.id.text_password);
    fingerImage = view.findViewById(R.id.image_finger);
    logoImage = view.findViewById(R.id.image_logo);

    bindViews();
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Only the click listener is dropped; onSetLockListener stays set across detach.
    clickListener = null;
  }

  public CSFingerUnLockFragment setClickListener(OnFragmentClickListener listener) {
    this.clickListener = listener;
    return this;
  }


  public CSFingerUnLockFragment setOnSetLockListener(LockFragment.OnSetLockListener listener) {
    this.onSetLockListener = listener;
    return this;
  }

  public interface OnFragmentClickListener {

    void onUsePassWord(View v);
  }

}
