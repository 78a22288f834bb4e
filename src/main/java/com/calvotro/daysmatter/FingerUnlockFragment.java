package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.calvotro.clover_app.R;

import java.util.Objects;

/**
 * Lock screen page that unlocks by biometric prompt when it is available and enabled in
 * preferences, with a text hint that switches to password entry.
 */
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
        Bundle arguments = mArguments;
        if (arguments != null) {
            // Stays 0 when no arguments were passed.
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
                AuthenticatorCheck.from(requireActivity().getApplicationContext()).canAuthenticate(255) == 0;

        // 支持指纹解锁
        if (isFingerPrintAvailable && AppPreferences.isFingerUnlockEnabled(requireActivity())) {
            // Must exist before startBiometricAuth, which hands it to the BiometricPrompt
            // constructor. When the prompt is not started here, it stays null.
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
        // Sets the flag directly instead of calling super. Clearing the listener means no unlock
        // callback reaches the host after detach.
        mCalled = true;
        listener = null;
    }

    /**
     * 激活生物识別
     */
    public final void startBiometricAuth() {
        // A new prompt is built on every call, so tapping the finger icon again replaces the
        // previous instance.
        biometricPrompt = new BiometricPrompt(this, AppHelper.mainExecutor(), authCallback);
        String title = getString(R.string.cs_unlock_by_finger_title);
        String negativeButtonText = getString(R.string.cancel);
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        // Throws rather than showing a prompt the platform would reject. The message reports the
        // API level and the combination value.
        if (!AuthenticatorSupport.isSupportedCombination(0)) {
            throw new IllegalArgumentException(StringBuilderHelper.builderOf("Authenticator combination is unsupported on API ")
                    .append(Build.VERSION.SDK_INT).append(": ").append(String.valueOf(0)).toString());
        }
        if (TextUtils.isEmpty(negativeButtonText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty(negativeButtonText);

        promptInfo = new BiometricPrompt.PromptInfo(title,
                null, null,
                negativeButtonText,
                true,
                false,
                0);

        // Nothing is shown once the fragment has been removed.
        if (biometricPrompt != null && isAdded()) {
            BiometricPrompt prompt = biometricPrompt;
            BiometricPrompt.PromptInfo info = promptInfo;
            Objects.requireNonNull(prompt);
            if (info == null) {
                throw new IllegalArgumentException("PromptInfo cannot be null.");
            }
            ClientFragmentManager fragmentManager = prompt.mClientFragmentManager;
            String errorMessage;
            if (fragmentManager == null) {
                errorMessage = "Unable to start authentication. Client fragment manager was null.";
            } else {
                // Committing after the state is saved could lose the transaction, so this path
                // only logs the error below.
                if (!fragmentManager.isStateSaved()) {
                    ClientFragmentManager manager = prompt.mClientFragmentManager;
                    BiometricAuthFragment fragment =
                            (BiometricAuthFragment) manager.findFragmentByTag("androidx.biometric.BiometricFragment");
                    // 还没有认证用的 Fragment 时先添加一个
                    if (fragment == null) {
                        fragment = new BiometricAuthFragment();
                        FragmentTransactionRecord transaction = new FragmentTransactionRecord(manager);
                        transaction.doAddOp(0, fragment, "androidx.biometric.BiometricFragment", 1);
                        // Pending actions are run at once so the new fragment is attached and its
                        // activity is available on the next line.
                        transaction.commitAllowingStateLoss();
                        manager.execPendingActions(true);
                        manager.forcePostponedTransactions();
                    }
                    FragmentHostActivity activity = fragment.getActivity();
                    if (activity == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                        return;
                    }
                    AuthViewModel viewModel = fragment.viewModel;
                    viewModel.promptInfo = info;
                    String negativeTextOverride = null;
                    viewModel.cryptoObject = null;
                    AuthViewModel targetViewModel;
                    // A fragment that manages the device credential button shows the system
                    // password label in place of the cancel text.
                    if (fragment.isManagingDeviceCredentialButton()) {
                        targetViewModel = fragment.viewModel;
                        negativeTextOverride = fragment.getString(androidx.biometric.R.string.confirm_device_credential_password);
                    } else {
                        targetViewModel = fragment.viewModel;
                    }
                    targetViewModel.negativeButtonTextOverride = negativeTextOverride;
                    // 无法使用生物识别时改用设备凭据
                    if (fragment.isManagingDeviceCredentialButton()
                            && new AuthenticatorCheck(new AuthenticatorCheck.DefaultInjector(activity)).canAuthenticate(255) != 0) {
                        // Marks the result as pending before the credential screen opens, so the
                        // returning result is expected.
                        fragment.viewModel.awaitingResult = true;
                        fragment.launchConfirmCredentialActivity();
                        return;
                    }
                    if (fragment.viewModel.delayingPrompt) {
                        // While the prompt is being held back, it is shown 600 ms later instead of
                        // right away.
                        fragment.handler.postDelayed(new BiometricAuthFragment.ShowPromptRunnable(fragment), 600L);
                        return;
                    }
                    fragment.showPromptForAuthentication();
                    return;
                }
                errorMessage = "Unable to start authentication. Called after onSaveInstanceState().";
            }
            Log.e("BiometricPromptCompat", errorMessage);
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
