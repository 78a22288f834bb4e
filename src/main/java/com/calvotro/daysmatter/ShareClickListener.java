/*
 * Click handler for two share entry points, chosen by which constructor built it. On the year
 * progress screen it shares that screen's bitmap with text through CSShareHelper. On the date
 * detail screen it opens ShareImageActivity for the current date card and logs the click.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;
import com.calvotro.daysmatter.ui.activity.YearProgressDetailActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final DateDetailFragment detail;
    /** Kind 2: the year progress screen, whose rendered card is shared. */
    private final YearProgressDetailActivity yearProgress;

    public ShareClickListener(DateDetailFragment dateDetailFragment) {
        this.detail = dateDetailFragment;
        this.yearProgress = null;
    }

    /**
     * Only kind 2 keeps the activity; any other kind leaves both references null.
     */
    public ShareClickListener(YearProgressDetailActivity activity, int kind) {
        this.detail = null;
        this.yearProgress = kind == 2 ? activity : null;
    }

    @Override
    public final void onClick(View view) {
        if (yearProgress != null) {
            // Nothing is shared while the screen has no bitmap, and the click then returns without
            // reaching the detail path.
            if (yearProgress.getShareBitmap() != null) {
                CSShareHelper.shareTextImage(yearProgress, yearProgress.getString(R.string.share_subject), yearProgress.getString(R.string.year_progress_title), yearProgress.getString(R.string.app_name), yearProgress.getShareBitmap(), "com.calvotro.daysmatter.fileProvider");
            }
            return;
        }
        DateDetailFragment dateDetailFragment = this.detail;
        // Without a loaded date card the click does nothing and the bubble stays.
        if (dateDetailFragment.dateCardItem != null) {
            dateDetailFragment.dismissBubble(true);
            Context context = dateDetailFragment.getHostContext();
            DateCardItem item = dateDetailFragment.dateCardItem;
            Intent intent = new Intent(context, ShareImageActivity.class);
            // The card travels as a Parcelable extra, so the cast requires DateCardItem to
            // implement Parcelable.
            intent.putExtra("ARG_DATE_CARD", (Parcelable) item);
            intent.putExtra("ARG_STYLE", 1);
            context.startActivity(intent);
            AnalyticsLogger.logClickEvent("DetailFragment", "share_image", "Open Share Activity");
        }
    }
}
