/*
 * Handles the background menu on the share template screen. One item starts picking an image, and
 * the other removes the current background and resets the preview.
 */
package com.calvotro.daysmatter;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

public final class ImageMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ShareTemplateFragment owner;

    public ImageMenuItemClickListener(ShareTemplateFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ShareTemplateFragment fragment = this.owner;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.image_translucent) {
            AppHelper.pickImage(fragment, 2);
        } else if (itemId == R.id.delete_background) {
            fragment.backgroundImage = null;
            // The background is cleared before the template is redrawn, so the redraw uses no
            // image.
            fragment.refreshTemplate();
            TextView textView = fragment.imageHintView;
            if (textView != null) {
                // Puts the hint back to the pick prompt, then hides and empties the preview; each
                // view is null-checked since it may not be bound.
                textView.setText(R.string.tip_pick_background);
            }
            ImageView imageView = fragment.overviewImage;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            ImageView imageView2 = fragment.overviewImage;
            if (imageView2 != null) {
                imageView2.setImageBitmap(null);
            }
        }
        // Returns true for every item, marking the click as handled even for ids not matched
        // above.
        return true;
    }
}
