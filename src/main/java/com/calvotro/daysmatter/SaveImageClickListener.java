/*
 * Saves the rendered share card bitmap to the gallery, then logs the save and shows a toast.
 * Nothing happens while no bitmap has been rendered.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.calvotro.clover_common.IOHelper;

public final class SaveImageClickListener implements View.OnClickListener {
    public final ShareTemplateFragment owner;

    public SaveImageClickListener(ShareTemplateFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareTemplateFragment fragment = this.owner;
        if (fragment.cachedBitmap != null) {
            Bitmap bitmap = fragment.cachedBitmap;
            // The current time in milliseconds gives each save a distinct file name.
            String name = "daysmatter_image_" + System.currentTimeMillis();
            // A null result from the save counts as a failure, and then there is no log and no
            // toast.
            if (IOHelper.saveImageToGallery(fragment.requireActivity(), bitmap, name) != null) {
                AnalyticsLogger.logClickEvent("event_as_image", "save_image", fragment.shareTemplateData.title);
                Toast.makeText(fragment.requireContext(), R.string.tip_image_saved, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
