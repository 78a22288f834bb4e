/*
 * Shows a one-time privacy consent popup when the primary locale's country is CN, the app is on
 * its first install and consent has not been recorded. tryShowPrivacyDialog inflates the dialog,
 * makes two ranges of its text clickable and routes clicks through OnPrivacyClickListener.
 * Confirming stores consent in shared preferences; cancelling finishes the activity without
 * storing it.
 */
package com.calvotro.clover_app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.CSPopupWindow;
import com.calvotro.clover_app.R;

import java.util.Locale;

public class UserPrivacyDialogHelper {

    /**
     * Returns the shown window, or null when any condition rules the dialog out; the listener may
     * be null.
     */
    public static PopupWindow tryShowPrivacyDialog(Activity topActivity, View rootView, OnPrivacyClickListener listener) {
        if (!isChineseLocale(topActivity)) {
            return null;
        }

        try {
            PackageInfo pInfo = topActivity.getPackageManager().getPackageInfo(topActivity.getPackageName(), 0);
            // Equal install and update times mean the app has never been updated. If the package
            // lookup fails, this check is skipped and the dialog may still show.
            final boolean isFirstInstall = pInfo.firstInstallTime == pInfo.lastUpdateTime;

            if (!isFirstInstall) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (CSAppSharedPreferencesHelper.isConfirmPrivacy(topActivity)) {
            return null;
        }

        final CSPopupWindow popupWindow = new CSPopupWindow(topActivity);
        View contentView = LayoutInflater.from(topActivity).inflate(R.layout.cs_privacy_dialog, null);

        final View container = contentView.findViewById(R.id.view_container);
        final TextView text_content = contentView.findViewById(R.id.text_content);
        final TextView text_confirm = contentView.findViewById(R.id.text_confirm);
        final TextView text_cancel = contentView.findViewById(R.id.text_cancel);

        text_confirm.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onConfirmClick(v, topActivity);
            }

            popupWindow.dismiss();
            // Consent is stored after the listener runs, so later calls return null.
            CSAppSharedPreferencesHelper.setConfirmPrivacy(topActivity, true);
        });

        text_cancel.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onCancelClick(v, topActivity);
            }

            popupWindow.dismiss();
            // Consent is not stored here, so the dialog can appear again the next time this is
            // called.
            topActivity.finish();
        });

        SpannableString ss = new SpannableString(text_content.getText());
        // Character ranges 5..13 and 14..22 are fixed, so they must match the text of
        // cs_privacy_dialog's content view.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserAgentClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(topActivity.getResources().getColor(R.color.cs_text_blue)); //设置文字颜色
                ds.setUnderlineText(false);
            }
        }, 5, 13, 0);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPrivacyClick(view);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(topActivity.getResources().getColor(R.color.cs_text_blue));
                ds.setUnderlineText(false);
            }
        }, 14, 22, 0);

        text_content.setText(ss);
        text_content.setMovementMethod(LinkMovementMethod.getInstance());

        int screenWidth = DimenHelper.getScreenWidth(topActivity);
        // The dialog is 80% of the screen width, capped at 400dp; e.g. a 1000 px screen gives 800
        // px unless 400dp is fewer pixels.
        int targetWidth = (int) (screenWidth * 0.8);
        if (targetWidth > DimenHelper.dp2px(400f)) {
            targetWidth = DimenHelper.dp2px(400f);
        }
        container.getLayoutParams().width = targetWidth;
        popupWindow.setContentView(contentView);

        // The window covers the whole screen while the container holds the sized dialog. It is not
        // focusable and ignores outside touches, so tapping outside does not dismiss it.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        return popupWindow;
    }


    /**
     * Checks only the country of the primary locale, not the language, so zh-TW returns false and
     * en-CN returns true. Before N it reads the single configuration locale.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        String country = locale.getCountry();
        return country.equals("CN");
    }


    /**
     * Callbacks for the two text links and the two buttons; the button callbacks run before the
     * window is dismissed.
     */
    public interface OnPrivacyClickListener {
        void onUserAgentClick(View view);

        void onPrivacyClick(View view);

        void onConfirmClick(View view, Activity activity);

        void onCancelClick(View view, Activity activity);
    }

}
