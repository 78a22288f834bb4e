/*
 * An idle handler that builds the share template fragment once the main queue is idle. It passes
 * the activity's date card and style as fragment arguments and puts the fragment into the
 * container.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.MessageQueue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;

public final class ShareImageIdleHandler implements MessageQueue.IdleHandler {
    public final ShareImageActivity activity;

    public ShareImageIdleHandler(ShareImageActivity shareImageActivity) {
        this.activity = shareImageActivity;
    }

    @Override
    public final boolean queueIdle() {
        ShareImageActivity shareImageActivity = this.activity;
        DateCardItem dateCardItem = shareImageActivity.dateCardItem;
        int style = shareImageActivity.style;
        Fragment fragment = new ShareTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_DATE_CARD", dateCardItem);
        bundle.putInt("ARG_STYLE", style);
        // Arguments are set before the transaction so the fragment can read ARG_DATE_CARD and
        // ARG_STYLE when it is created, including after the fragment is recreated.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = shareImageActivity.getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so the container ends up with a
        // single template.
        transaction.replace(2131361970, fragment);
        transaction.commit();
        // Only style 1 changes the toolbar title. Other styles keep the existing title.
        if (shareImageActivity.style == 1) {
            shareImageActivity.toolbar.setTitle(R.string.share_image_title_share);
        }
        // Returning false removes the handler after this single run.
        return false;
    }
}
