/*
 * Reacts to the background image load for the entry list screen. A failed load falls back to the
 * activity's regular theme. A finished load puts the bitmap behind the content, fades it in, and
 * swaps the solid toolbar for the transparent one. Start and cancel events are ignored.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BackgroundImageListener implements ImageLoadingListener {
    public final EntryListActivity activity;
    public BackgroundImageListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {
        activity.applyTheme();
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {

    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        activity.viewWrapper.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        activity.viewWrapper.setAlpha(0.4f);
        activity.viewWrapper.animate().alpha(1.0f).setDuration(300L).start();
        // The opaque toolbar is recolored and then hidden, and the transparent toolbar is shown in
        // its place. The resource image is set only when the activity has a backgroundImage view.
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(2131099964));
        if (activity.backgroundImage != null) {
            activity.backgroundImage.setImageResource(2131231269);
        }
        activity.toolbarTrans.setVisibility(View.VISIBLE);
        activity.toolbar.setVisibility(View.INVISIBLE);
    }
}
