/*
 * Binds four views of Welcome2Fragment: the confirm button and the three images. For each one, the
 * constructor finds the view, casts it into the matching fragment field and attaches a debouncing
 * click listener that calls the fragment's handler. ButterKnife.bind in the fragment finds this
 * class by the fragment's class name plus _ViewBinding. unbind undoes all of it: it nulls the
 * fragment fields, then detaches and drops each listener.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvotro.daysmatter.R;

public class Welcome2Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, which is how a repeated unbind is detected.
   */
  public Welcome2Fragment target;

  public View buttonConfirmView;

  public View image1View;

  public View image2View;

  public View image3View;

  public Welcome2Fragment_ViewBinding(final Welcome2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'onConfirmClick'");
    target.buttonConfirm = Utils.castView(view, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    buttonConfirmView = view;
    // DebouncingOnClickListener ignores further clicks until the next main-thread turn, so a quick
    // double tap reaches onConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The same local variable is reused for each lookup; the per-view fields keep each reference
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.image1, "field 'image1' and method 'onImage1Click'");
    target.image1 = Utils.castView(view, R.id.image1, "field 'image1'", ImageView.class);
    image1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image2, "field 'image2' and method 'onImage2Click'");
    target.image2 = Utils.castView(view, R.id.image2, "field 'image2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image3, "field 'image3' and method 'onImage3Click'");
    target.image3 = Utils.castView(view, R.id.image3, "field 'image3'", ImageView.class);
    image3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage3Click();
      }
    });
  }

  @Override
  public void unbind() {
    Welcome2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonConfirm = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;

    // Listeners are removed because each anonymous listener holds the fragment, so a view that
    // outlives the binding would otherwise keep the fragment reachable.
    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
  }
}
