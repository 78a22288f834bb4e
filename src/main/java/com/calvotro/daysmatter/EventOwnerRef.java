package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Carries only the share fragment, so it can be used as an ElementRenderer key.
 */
public final class EventOwnerRef implements ElementRenderer.ElementKey {
    public final ShareTemplateFragment owner;

    public EventOwnerRef(ShareTemplateFragment owner) {
        this.owner = owner;
    }

    /** The rendered card becomes the fragment's bitmap to save or share, and its preview. */
    @Override
    public void onBitmapGenerate(Bitmap bitmap) {
        owner.cachedBitmap = bitmap;
        if (owner.getContext() != null) {
            owner.imageOverview.setImageDrawable(new BitmapDrawable(owner.getResources(), bitmap));
        }
    }
}
