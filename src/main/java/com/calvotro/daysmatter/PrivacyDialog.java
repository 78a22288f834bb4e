/*
 * Shows a full-screen popup with privacy text and confirm and cancel buttons, and reports the
 * user's choices through PrivacyDialogListener. showPrivacyDialog inflates the layout and gives
 * the confirm and cancel handlers the listener, the activity and the popup. It turns two character
 * ranges of the text into blue links, sizes the container to the screen and shows the popup
 * centred over the anchor's window. The popup is returned to the caller.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.R;

/**
 * 隐私政策对话框
 */
public class PrivacyDialog {
    // 定义回调接口
    public interface PrivacyDialogListener {
        /**
         * Every callback receives the clicked view and the activity that showed the dialog.
         */
        void onConfirm(View v,Activity activity);

        void onCancel(View v,Activity activity);

        void onUserAgreementClick(View v,Activity activity); // 用户协议点击

        void onPrivacyLinkClick(View v,Activity activity);   // 隐私链接点击
    }

    public static PopupWindow showPrivacyDialog(final Activity activity, View anchorView, final PrivacyDialogListener listener) {
        FadingPopupWindow popupWindow = new FadingPopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.cs_privacy_dialog, null);
        View viewContainer = view.findViewById(R.id.view_container);
        TextView tvContent = (TextView) view.findViewById(R.id.text_content);
        TextView tv_confirm = view.findViewById(R.id.text_confirm);
        TextView tv_cancel = view.findViewById(R.id.text_cancel);

        // The handlers get the popup so they can act on it, along with the listener and the
        // activity.
        tv_confirm.setOnClickListener(new PrivacyConfirmClickListener(listener, activity, popupWindow));
        tv_cancel.setOnClickListener(new PrivacyCancelClickListener(listener, activity, popupWindow));
        // 设置可点击文本
        SpannableString spannableString = new SpannableString(tvContent.getText());
        // Characters 5 to 12 of the text become a link to onPrivacyLinkClick. The text must be at
        // least 22 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onPrivacyLinkClick(widget, activity);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
                ds.setUnderlineText(false);
            }
        }, 5, 13, 0);
        // Characters 14 to 21 call onUserAgreementClick; both links are drawn blue without an
        // underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onUserAgreementClick(widget, activity);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.cs_text_blue));
                ds.setUnderlineText(false);
            }
        }, 14, 22, 0);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置宽度为屏幕宽度的 80%
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // 80% of the screen width, capped at 400 dp: a 1080 px screen gives 864 px unless 400 dp
        // converts to fewer pixels.
        int width = (int) (dm.widthPixels * 0.8);
        if (width > AppHelper.dpToPx(400.0f)) {
            width = AppHelper.dpToPx(400.0f);
        }
        viewContainer.getLayoutParams().width = width;

        popupWindow.setContentView(view);
        // The popup fills the screen while only the container gets the computed width; not
        // focusable and not outside-touchable, it is closed through its buttons rather than by
        // tapping outside it.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
