/*
 * Sign-up screen built on the base sign-up fragment that styles its views, opens policy pages and
 * handles the back key. initViews installs a SignUpHandler as the auth callback and adds a back
 * handler tied to this fragment's lifecycle. onCreate and onDestroy register and unregister with
 * the default EventBus, and onEventMainThread restores the submit button when a user-state message
 * arrives. Back first dismisses an open popupWindow, otherwise it finishes the activity.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.OnBackPressedCallback;

import com.calvotro.daysmatter.network.NetController;

public class PopupFragment extends CsUserSignUpFragment {

    public static final int NO_VALUE = 0;

    public TextView submitButton;
    public PopupWindow popupWindow = null;

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup loginContainer, ViewGroup registerContainer) {
        super.initViews(inflater, loginContainer, registerContainer);

        // The base screen's submit clicks send their requests through this handler's host.
        authCallback = new SignUpHandler(this);

        // Back click to dismiss
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With a popup open, back only closes it and clears the field, so the next back
                // press finishes the activity.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else if (PopupFragment.this.getActivity() != null) {
                    PopupFragment.this.getActivity().finish();
                }
            }
        };

        // Back to dismiss
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; keep both so the registration does not outlive
        // the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching and nulling the watcher means a second pass through here skips it.
        if (keyboardWatcher != null) {
            keyboardWatcher.detach();
            keyboardWatcher = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLinkColor() {
        return requireContext().getResources().getColor(2131099945);
    }

    @Override
    public void onPrivacyClick(View v) {
        Context context = requireContext();
        // The result of getInstance is discarded; the URL is read from the static
        // NetController.instance instead, as in onServiceClick.
        NetController.getInstance(requireContext());
        WebViewActivity.start(context, NetController.instance.getPrivacyUrl());
    }

    @Override
    public void onServiceClick(View v) {
        Context context = requireContext();
        NetController.getInstance(requireContext());
        WebViewActivity.start(context, NetController.instance.getUserAgentUrl());
    }

    @Override
    public void setupTitleLayout(FrameLayout container) {
        // A null container means there is no title area, so nothing is inflated.
        if (container == null) return;

        ViewGroup titleLayout = (ViewGroup) LayoutInflater.from(requireContext()).inflate(2131558590, null);
        container.addView(titleLayout);

        // Posted to the title's message queue, so LayoutOffsetRunnable runs after this call
        // returns rather than during inflation.
        titleLayout.post(new LayoutOffsetRunnable(this, container));
    }

    @Override
    public void showAgreementError(View view) {
        View root = requireActivity().getWindow().getDecorView();
        // The error display is deferred to DecorViewListenerRunnable on the decor view; the view
        // argument is not used.
        root.post(new DecorViewListenerRunnable(this));
    }

    @Override
    public void showFieldError(View childView) {
        if (childView == null) return;
        childView.setBackgroundResource(2131230918);
    }

    @Override
    public void resetFieldHint(View childView) {
        if (childView == null) return;
        // The cast requires the field's parent to be a LinearLayout; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
        params.topMargin = ViewHelper.dp2px(2.0F);
        childView.setBackgroundResource(2131230916);
    }

    @Override
    public void onViewTracked(View view, int action) {
        // Action codes pick a style: 1 and 2 restyle a TextView button, 4 and 107 post margin
        // adjustments, and 101 to 106 swap an ImageView's image, with 102 and 104 sharing one
        // image and 103 and 105 another. Any other code leaves the view unchanged.
        switch (action) {
            case 1:
                view.setBackgroundResource(R.drawable.signin_button_primary_bg);
                ((TextView) view).setTextColor(requireContext().getColor(R.color.signin_button_text));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.signin_button_secondary_bg);
                ((TextView) view).setTextColor(requireContext().getColor(R.color.signin_button_text));
                break;
            case 4:
                view.post(new TopMarginRunnable(view));
                break;
            case 107:
                view.post(new TopMarginRunnable2(view));
                break;
            case 101:
                ((ImageView) view).setImageResource(2131231170);
                break;
            case 102:
            case 104:
                ((ImageView) view).setImageResource(2131231171);
                break;
            case 103:
            case 105:
                ((ImageView) view).setImageResource(2131231169);
                break;
            case 106:
                ((ImageView) view).setImageResource(2131230882);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserState message) {
        // A user-state reply ends the pending request. The button is re-enabled and its label
        // restored from its tag, which must hold the original text as a String.
        if (submitButton != null) {
            submitButton.setEnabled(true);
            submitButton.setText((String) submitButton.getTag());
        }

        // Only a failure that carries a fail text shows a toast; success, or a failure with a null
        // text, stays silent.
        if (!message.isSuccess() && message.getFailText() != null) {
            Toast.makeText(requireContext(), message.getFailText(), Toast.LENGTH_SHORT).show();
        }
    }
}
