/*
 * Shows a lock screen with a logo, a password hint and a fingerprint icon, and starts a biometric
 * prompt when BiometricManager reports it can authenticate and AppPreferences has fingerprint
 * unlock enabled. onCreate reads the logo resource id from the arguments. onCreateView then builds
 * the views, creates authCallback and calls startBiometricAuth, which needs that callback already
 * in place. Taps on the hint and the icon go to listener objects that receive this fragment.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.calvotro.clover_app.R;

import java.util.Objects;

public class FingerUnlockFragment extends BaseFragment {

    /** 锁密码提示 */
    public TextView passwordHint;

    /** 指纹图标 */
    public ImageView fingerImage;

    /** logo */
    public ImageView logoImage;

    /** 生物识别フ信息 */
    public BiometricPrompt.PromptInfo promptInfo;

    /** 身份验证回调 */
    public BiometricPrompt.AuthenticationCallback authCallback;

    /** 生物识别 */
    public BiometricPrompt biometricPrompt;

    /** logo id */
    public int logoId;

    public LockActivityHolder lockHolder;

    /** 解锁回调 */
    public FingerUnlockFragment.UnlockCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments logoId stays 0, and onCreateView still passes it to
            // setImageResource.
            logoId = arguments.getInt("ARG_LOGO_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cs_fragment_finger_un_lock, container, false);
        passwordHint = view.findViewById(R.id.text_password);
        fingerImage = view.findViewById(R.id.image_finger);
        logoImage = view.findViewById(R.id.image_logo);
        logoImage.setImageResource(logoId);
        // 255：弱生物识别，0：可以认证
        boolean isFingerPrintAvailable =
                BiometricManager.from(requireActivity().getApplicationContext()).canAuthenticate(255) == 0;

        // 支持指纹解锁
        if (isFingerPrintAvailable && AppPreferences.isFingerprintEnabled(requireActivity())) {
            // The callback is created before startBiometricAuth because the prompt built there
            // takes authCallback as it stands at that moment.
            authCallback = new BiometricAuthCallback(this);
            // 激活生物识別
            startBiometricAuth();
        }

        // 点击提示文字切换到密码
        passwordHint.setOnClickListener(new LockClickListener(this));

        // 点击指纹再次触发指纹认证
        fingerImage.setOnClickListener(new OwnerClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        // Clearing the listener means no unlock callback reaches the host after detach.
        super.onDetach();
        listener = null;
    }

    /**
     * 激活生物识別
     */
    public final void startBiometricAuth() {
        // A new prompt and a new PromptInfo are built on every call, so calling again replaces the
        // fields rather than reusing them.
        biometricPrompt = new BiometricPrompt(this, AppHelper.mainExecutor(), authCallback);
        String title = getString(R.string.cs_unlock_by_finger_title);
        String negativeButtonText = getString(R.string.cancel);
        // The builder refuses an empty title or cancel text.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setNegativeButtonText(negativeButtonText)
                .build();

        // isAdded keeps authenticate from running while the fragment is not attached to an
        // activity.
        if (biometricPrompt != null && isAdded()) {
            BiometricPrompt prompt = biometricPrompt;
            BiometricPrompt.PromptInfo info = promptInfo;
            Objects.requireNonNull(prompt);
            if (info == null) {
                throw new IllegalArgumentException("PromptInfo cannot be null.");
            }
            // The library's prompt adds its own fragment and shows the system dialog.
            prompt.authenticate(info);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // 回调生物识別函数
    public interface UnlockCallback {
    }
}
