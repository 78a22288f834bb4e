/*
 * Answers the four privacy dialog actions for a PopupFragment host. The two link callbacks open
 * the user agreement or privacy URL from NetController in WebViewActivity, confirm ticks the
 * host's confirmCheck box, and confirm and cancel both clear the host's popupWindow.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public class TemplateDialogCallbacks implements PrivacyDialog.PrivacyDialogListener {
        public final PopupFragment host;

        public TemplateDialogCallbacks(PopupFragment host) {
            this.host = host;
        }

        @Override
        public void onUserAgreementClick(View view, Activity context) {
            // Called for its side effect before NetController.instance is read below.
            NetController.getInstance(host.getActivity());
            WebViewActivity.start(host.getActivity(),
                NetController.instance.getUserAgentUrl());
        }

        @Override
        public void onPrivacyLinkClick(View view, Activity context) {
            NetController.getInstance(host.getActivity());
            WebViewActivity.start(host.getActivity(),
                NetController.instance.getPrivacyUrl());
        }

        @Override
        public void onConfirm(View view, Activity context) {
            // The host is assigned to a CsUserSignUpFragment variable to reach confirmCheck.
            CsUserSignUpFragment signup = host;
            CheckBox confirmCheck = signup.confirmCheck;
            if (confirmCheck != null) {
                confirmCheck.setChecked(true);
            }
            // The popup reference is cleared after either outcome, so the host no longer holds the
            // dismissed window.
            host.popupWindow = null;
        }

        @Override
        public void onCancel(View view, Activity context) {
            host.popupWindow = null;
        }
    }
