package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.MessageQueue;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;

public final class ShareImageIdleHandler implements MessageQueue.IdleHandler {
    public final ShareImageActivity activity;

    public ShareImageIdleHandler(ShareImageActivity shareImageActivity) {
        this.activity = shareImageActivity;
    }

    /**
     * Adds the share fragment once the main queue is idle, with the card and style as arguments.
     */
    @Override
    public final boolean queueIdle() {
        ShareImageActivity shareImageActivity = this.activity;
        DateCardItem dateCardItem = shareImageActivity.dateCardItem;
        int style = shareImageActivity.style;
        SupportFragment fragment = new ShareImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARG_DATE_CARD", dateCardItem);
        bundle.putInt("ARG_STYLE", style);
        fragment.setArguments(bundle);
        SupportFragmentManager fragmentManager = shareImageActivity.getSupportFragmentManager();
        FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentManager);
        transaction.replace(2131361970, fragment);
        transaction.commit();
        // Style 1 gets its own toolbar title; other styles keep the current one.
        if (shareImageActivity.style == 1) {
            shareImageActivity.toolbar.setTitle(2131886651);
        }
        // Returning false removes this idle handler, so the fragment is added only once.
        return false;
    }
}
