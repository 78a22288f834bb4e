/*
 * Customises an inherited sign-in and sign-up screen. It supplies the listener that starts cloud
 * sign-in or sign-up, the styling hooks the parent calls (field error backgrounds, button colours,
 * icons, margins, title placement) and the links to web pages. When a request starts, the tapped
 * button is disabled and its label is swapped for a wait message, with the old label kept in the
 * view's tag. The fragment stays subscribed to EventBus from onCreate to onDestroy. When a
 * user-state message arrives, it restores that label on the main thread and toasts any failure
 * text.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.ui.fragment.CSUserSignUpFragment;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.utils.CommonApis;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInFragment extends CSUserSignUpFragment {

    /**
     * Last button that started a request, kept so the event handler can re-enable it and restore
     * its label. It stays set after restoring, so any later user-state message restores the same
     * label again.
     */
    public TextView loadingButton;

    /**
     * Shortcut that passes 0 for both the init type and the page type.
     */
    public static SignInFragment newInstance() {
        return newInstance(0, 0);
    }

    @Override
    public void onInitViews(LayoutInflater inflater, ViewGroup rootView, ViewGroup contentView) {
        super.onInitViews(inflater, rootView, contentView);
        // Installed after the parent's views are built; both request paths share the same
        // button-locking steps.
        setOnUserSignListener(new CSOnUserSignListener() {
            @Override
            public void onForgetPassword(View v) {
                WebViewActivity.start(getContext(), CommonApis.getForgetPwdApi());
            }

            @Override
            public void onSignIn(View view, String username, String password) {
                // Only a TextView can show the wait text; for any other view, or null, no button
                // is locked and the code goes straight to the network call.
                if (view != null && view instanceof TextView) {
                    loadingButton = (TextView) view;
                    loadingButton.setEnabled(false);
                    // The tag must hold the original label before it is overwritten, since
                    // onEventMainThread casts it back to String to restore it.
                    loadingButton.setTag(loadingButton.getText());
                    loadingButton.setText(R.string.please_wait);
                }
                // The outcome is not returned here; it comes back as a CSMessageUserState event
                // handled in onEventMainThread.
                CloudNetController.getInstance(getContext()).signInWithName(username, password);
            }

            @Override
            public void onSignUp(View view, String username, String email, String password) {
                // Same locking as sign-in, so one handler can restore whichever button was tapped
                // last.
                if (view != null && view instanceof TextView) {
                    loadingButton = (TextView) view;
                    loadingButton.setEnabled(false);
                    loadingButton.setTag(loadingButton.getText());
                    loadingButton.setText(R.string.please_wait);
                }
                CloudNetController.getInstance(getContext()).signUpWithName(username, email, password);
            }
        });
    }

    @Override
    public void onPrivacyClick(View v) {
        WebViewActivity.start(getContext(), NetController.getInstance(getContext()).getPrivacyUrl());
    }

    @Override
    public void onTermsClick(View v) {
        WebViewActivity.start(getContext(), NetController.getInstance(getContext()).getUserAgentUrl());
    }

    @Override
    public void showFieldError(View v) {
        if (v == null) {
            return;
        }
        v.setBackgroundResource(R.drawable.signin_field_error_bg);
    }

    @Override
    public void resetFieldError(View v) {
        if (v == null) {
            return;
        }
        // Assumes the field sits in a LinearLayout; with any other parent this cast throws
        // ClassCastException. The margin is set together with the normal background.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.topMargin = ViewHelper.dp2px(2.0F);
        v.setBackgroundResource(R.drawable.signin_field_bg);
    }

    @Override
    public int getHighlightColor() {
        return getContext().getResources().getColor(R.color.signin_link);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, because EventBus keeps a reference to
        // each registered subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets this handler touch views even when the message was posted from a
     * network thread. Any CSMessageUserState on the bus triggers it, not only replies to this
     * fragment's own requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserState message) {
        if (loadingButton != null) {
            loadingButton.setEnabled(true);
            loadingButton.setText((String) loadingButton.getTag());
        }

        // A success, or a failure with no text, shows nothing here.
        if (!message.isSuccess() && message.getFailText() != null) {
            Toast.makeText(getContext(), message.getFailText(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The ints go into the arguments bundle, which the system restores when it re-creates the
     * fragment.
     */
    public static SignInFragment newInstance(int initType, int pageType) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM_INIT_TYPE", initType);
        args.putInt("ARG_PARAM_PAGE_TYPE", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleAction(View viewHint, int action) {
        if (viewHint == null) {
            return;
        }
        // Unknown codes fall to default and leave the view unchanged. Codes 1 and 2 require a
        // TextView and codes 101 to 106 an ImageView; a mismatched view throws ClassCastException.
        switch (action) {
            case 1:
                viewHint.setBackgroundResource(R.drawable.signin_button_primary_bg);
                ((TextView)viewHint).setTextColor(getResources().getColor(R.color.signin_button_text));
                break;
            case 2:
                viewHint.setBackgroundResource(R.drawable.signin_button_secondary_bg);
                ((TextView)viewHint).setTextColor(getResources().getColor(R.color.signin_button_text));
                break;
            case 4:
                // Posting defers the change until the view is attached and its queued work runs,
                // so the margin lands on params the parent has already set. The cast requires a
                // FrameLayout parent. Code 107 does exactly the same.
                viewHint.post(() -> {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHint.getLayoutParams();
                    layoutParams.topMargin = ViewHelper.dp2px(18.0F);
                    viewHint.setLayoutParams(layoutParams);
                });
                break;
            case 107:
                viewHint.post(() -> {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHint.getLayoutParams();
                    layoutParams.topMargin = ViewHelper.dp2px(18.0F);
                    viewHint.setLayoutParams(layoutParams);
                });
                break;
            case 101:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_ic_email);
                break;
            case 102:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_ic_user);
                break;
            case 103:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_ic_password);
                break;
            case 104:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_ic_user);
                break;
            case 105:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_ic_password);
                break;
            case 106:
                ((ImageView)viewHint).setImageResource(R.drawable.signin_logo);
                break;
            default:
                break;
        }
    }

    @Override
    public void adjustHintLayout(FrameLayout hintFrame) {
        if (hintFrame == null) {
            return;
        }
        // Inflated with a null root, so the layout's own root layout attributes are not applied
        // and addView gives it the frame's default params.
        ViewGroup hintEye = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.signin_title, null);
        hintFrame.addView(hintEye);

        // Posting lets a layout pass run first, since getMeasuredHeight reads 0 before the frame
        // is measured. Example: if dp2px(24.0F) returns 72 and the frame measures 300, the
        // translation becomes -72 and the title margin 372.
        hintEye.post(() -> {
            int offset = ViewHelper.dp2px(24.0F);
            setTranslationOffset(offset * -1);
            setTitleMargin(hintFrame.getMeasuredHeight() + offset);
        });

    }

}
