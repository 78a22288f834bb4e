/*
 * Click handler that takes its Context from the owner's imageView at click time and passes it to
 * AppPackageHelper.getRecommendApp, together with the title and summary captured at construction
 * and null as the last argument.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import com.calvotro.clover_app.helpers.AppPackageHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final ImageLoadListenerWithVisibility owner;
    public final String title;
    public final String summary;

    public ActionClickListener(ImageLoadListenerWithVisibility owner, String title, String summary) {
        this.owner = owner;
        this.title = title;
        this.summary = summary;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Context context = owner.imageView.getContext();
        AppPackageHelper.getRecommendApp(context, title, summary, null);
    }
}
