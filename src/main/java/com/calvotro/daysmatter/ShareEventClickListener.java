/*
 * Shares the rendered card image with a text summary through the share helper, then logs a share
 * event. Nothing happens until a bitmap exists.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.clover_common.CSShareHelper;

public final class ShareEventClickListener implements View.OnClickListener {
    public final ShareTemplateFragment owner;

    public ShareEventClickListener(ShareTemplateFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareTemplateFragment fragment = this.owner;
        if (fragment.cachedBitmap != null) {
            String titleText = fragment.shareTemplateData.title;
            String labelText = String.valueOf(fragment.shareTemplateData.label);
            int daysCount = fragment.shareTemplateData.days;
            String daysUnitText = fragment.getString(R.string.caption_day);
            // Joins the parts in a fixed order: title, label, day count and day unit, then the
            // date text and the share-from caption. For example, title T, label L and 12 days give
            // "TL 12 <day caption> - <date>" followed by the caption.
            String textToShare = titleText + labelText + " " + daysCount + " " + daysUnitText + " - " + fragment.shareTemplateData.dateText
                    + fragment.getString(R.string.caption_share_from);
            Context context = fragment.requireContext();
            String shareCaption = fragment.getString(R.string.caption_share);
            // The activity's current title goes to the share helper alongside the share caption.
            String visibleTitleText = fragment.requireActivity().getTitle().toString();
            Bitmap bitmap = fragment.cachedBitmap;
            // The authority string names the file provider that hands the image to the receiving
            // app.
            CSShareHelper.shareTextImage(context, shareCaption, textToShare, visibleTitleText, bitmap, "com.calvotro.daysmatter.fileProvider");
            AnalyticsLogger.logShareEvent("event_as_image", fragment.shareTemplateData.title);
        }
    }
}
