/*
 * Click handler for the feedback item on the more screen. In the normal path it opens the feedback
 * page in an in-app web view, and it logs a click event in both paths.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.Toast;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public final class FeedbackClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public FeedbackClickListener(MoreFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment fr = this.fragment;
        // The application's initialized flag picks the branch; when the flag is set, no page
        // opens.
        if (AppApplication.initialized) {
            // Debug shortcut: clear the pro flag instead of opening the feedback page
            AppPrefs.setPip(fr.getContext(), false);
            Toast.makeText(fr.getContext(), "debug: 临时设置 isPro 为 false", Toast.LENGTH_SHORT).show();
        } else {
            WebViewActivity.start(fr.getContext(), DateCardUtils.buildFeedbackUrl(fr.getContext()));
        }
        // Logged after either branch, with the fragment's class name as the source.
        AnalyticsLogger.logClickEvent(fr.getClass().getName(), "Feedback", "Feedback");
    }
}
