/*
 * Builds the content view for a local pro sign-in popup managed by the base presentation
 * controller. createContentView inflates the sign-in layout and puts the pro icon in place of the
 * word "pro" in the title. It also wires the sign-in and later buttons, while getContentViewId
 * returns the root view id.
 */
package com.calvotro.daysmatter;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.presentation.CSBaseLocalProPresentationController;
import com.calvotro.clover_common.ViewHelper;

public final class LocalProLoginPresentationController extends CSBaseLocalProPresentationController {

    public LocalProLoginPresentationController(Application context) {
        super(context);
    }
    @Override
    public View createContentView() {
        View popup = LayoutInflater.from(application).inflate(R.layout.include_signin_popup, null);
        TextView title = popup.findViewById(R.id.tv_title);
        TextView login = popup.findViewById(R.id.tv_signin);
        TextView later = popup.findViewById(R.id.tv_later);

        String titleString = application.getString(R.string.pro_local_login_title);
        // Search from the start of the title, case-sensitive
        int beginIndex = StringUtils.indexOf(titleString, "pro", 0, false, 6);
        Drawable drawable = application.getResources().getDrawable(R.drawable.ic_pro);
        // ImageSpan draws the drawable within its bounds, and a fresh drawable's bounds are empty,
        // so without this the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Show the pro icon in place of "pro" in the title
        SpannableString spannableString = new SpannableString(titleString);
        // The span covers three characters from beginIndex, the length of "pro"; for the title "Go
        // pro now", beginIndex is 3 and the icon replaces characters 3 to 6 (exclusive).
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), beginIndex, beginIndex + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);

        // Sign-in and later behave the same here: each only calls the base class's dismiss
        // handler, and does nothing if none is set.
        ViewHelper.setOnClickListenerWithoutDuplicate(login, v -> {
            if (dismissHandler() == null) {
                return;
            }

            dismissHandler().onDismiss();
        });

        ViewHelper.setOnClickListenerWithoutDuplicate(later, v -> {
            if (dismissHandler() == null) {
                return;
            }

            dismissHandler().onDismiss();
        });
        return popup;
    }

    @Override
    public int getContentViewId() {
        return R.id.root;
    }
}
