/*
 * Builds the content view of a sign-in popup on top of CSBaseLocalProPresentationController. It
 * inflates the layout, draws the word "pro" in the title as a banner image, and wires the sign-up
 * and sign-in texts to ProBannerClickAction cases 0 and 1 through throttled click listeners. Each
 * action gets this popup, whose application it uses for callbacks and dismissal.
 */
package com.calvotro.daysmatter;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.presentation.CSBaseLocalProPresentationController;
import com.calvotro.clover_cloud.R;

public final class ProBannerPopup extends CSBaseLocalProPresentationController {

    public ProBannerPopup(Application context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.id.image_close;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(application).inflate(
                R.layout.cs_include_signin_popup,
                null
        );

        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        TextView textSignUp = (TextView) view.findViewById(R.id.text_sign_up);
        TextView textSignIn = (TextView) view.findViewById(R.id.text_sign_in);

        // Set up the popup title with pro image span
        String title = application.getString(R.string.cs_pro_local_login_title);
        // The title string must contain lowercase "pro". indexOf is case-sensitive, finds only the
        // first occurrence, and returns -1 when the word is absent, which setSpan does not accept.
        int startIndex = title.indexOf("pro");

        Drawable image = application.getResources().getDrawable(R.drawable.cs_ic_pro_banner);
        // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size to
        // show the image at its natural size.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        SpannableString builder = new SpannableString(title);
        // The span covers exactly the three characters of "pro". For a title "Go pro now",
        // startIndex is 3 and the span is 3 to 6, so those letters are drawn as the image.
        builder.setSpan(new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM), startIndex, startIndex + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.setText(builder);

        // Both actions receive this popup as receiver and cast it back to reach application.
        AppHelper.setThrottledClickListener(textSignUp, new ClickFunctionListener(new ProBannerClickAction(0, this)));

        AppHelper.setThrottledClickListener(textSignIn, new ClickFunctionListener(new ProBannerClickAction(1, this)));

        return view;
    }
}
