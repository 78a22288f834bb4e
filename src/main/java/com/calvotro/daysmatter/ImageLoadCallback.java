package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.clover_common.ViewHelper;

/**
 * Background image load callbacks. Only success and failure do anything.
 */
public class ImageLoadCallback implements O0000O00 {
    public final oooooOo0 imageLoader;
    public final DateDetailFragment owner;

    public ImageLoadCallback(DateDetailFragment dateDetailFragment, oooooOo0 imageLoader) {
        this.owner = dateDetailFragment;
        this.imageLoader = imageLoader;
    }

    @Override
    public void OooO00o(String str, View view, Bitmap bitmap) {
        this.owner.binding.backgroundImage.setImageBitmap(bitmap);
    }

    @Override
    public void OooO0O0(String str, View view) {
    }

    @Override
    public void OooO0Oo(String str, View view) {
    }

    /**
     * On failure the same URL is requested again into the background image with a fresh options
     * object. The 8 dp value goes through dp2px so it scales with density.
     */
    @Override
    public void OooO0OO(String str, View view, oooooo0O failReason) {
        oooooO0.OooO0O0 builder = new oooooO0.OooO0O0();
        builder.OooOO0o = 1500;
        builder.OooO0Oo(new ooooOoOO(ViewHelper.dp2px(8.0f), 500));
        this.imageLoader.OooO0Oo(str, this.owner.binding.backgroundImage, builder.OooO0O0());
    }
}
