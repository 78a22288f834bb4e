/*
 * Answers PayWindowListener events by starting screens: onAttach, onShow and onHide each launch
 * SignInActivity with the mode numbers 2, 0 and 1, and onBack opens WebViewActivity on a feedback
 * URL built from the context stored at construction. Each callback first rejects a null argument
 * through Kotlin's Intrinsics check, which throws before anything is launched.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;

import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class NavigationHelper implements PayWindowListener {

    public final Context context;

    public NavigationHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SignInActivity.SignInLauncher.start(context, 2);
    }

    @Override
    public void onShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SignInActivity.SignInLauncher.start(context, 0);
    }

    @Override
    public void onHide(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SignInActivity.SignInLauncher.start(context, 1);
    }

    @Override
    public void onBack(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        WebViewActivity.start(activity, DateCardUtils.buildFeedbackUrl(this.context));
    }
}
