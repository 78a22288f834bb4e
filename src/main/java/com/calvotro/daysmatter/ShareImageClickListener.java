/*
 * Opens the share-image screen for the fragment's current date card. It closes the fragment's
 * bubble, starts ShareImageActivity with the card and the default style as extras, and logs the
 * click. It does nothing when no card is loaded.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;

public final class ShareImageClickListener implements View.OnClickListener {
    public final DateDetailFragment fragment;

    @Override
    public final void onClick(View view) {
        DateDetailFragment dateDetailFragment = fragment;
        if (dateDetailFragment.dateCardItem != null) {
            dateDetailFragment.dismissBubble(true);
            Context context = dateDetailFragment.getHostActivity();
            DateCardItem item = dateDetailFragment.dateCardItem;
            Intent intent = new Intent(context, ShareImageActivity.class);
            // The Parcelable cast selects the Parcelable overload of putExtra. The key names must
            // match what ShareImageActivity reads.
            intent.putExtra("ARG_DATE_CARD", (Parcelable) item);
            intent.putExtra("ARG_STYLE", ShareImageActivity.DEFAULT_STYLE);
            context.startActivity(intent);
            AnalyticsLogger.logClickEvent("DetailFragment", "save_image", "Open Share Activity");
        }
    }

    public ShareImageClickListener(DateDetailFragment dateDetailFragment) {
        fragment = dateDetailFragment;
    }
}
