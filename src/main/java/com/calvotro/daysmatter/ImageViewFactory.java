/*
 * Supplies the child views of a ViewSwitcher: each makeView call builds a centre-cropped ImageView
 * that fills its parent.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public final class ImageViewFactory implements ViewSwitcher.ViewFactory {
   public final ShareImageFragment host;

   public ImageViewFactory(ShareImageFragment host) {
      this.host = host;
   }

   @Override
   public final View makeView() {
      // requireContext throws if the host fragment is detached, so views may only be made while it
      // is attached.
      ImageView view = new ImageView(this.host.requireContext());
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Each image fills the switcher.
      view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      return view;
   }
}
