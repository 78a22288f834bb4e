/*
 * Connects Welcome1Fragment to its inflated layout. The constructor finds the confirm button,
 * stores it in the fragment's field and routes its clicks to OnConfirmClick. unbind clears both,
 * so the view tree and the fragment no longer reference each other.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvotro.daysmatter.R;

public class Welcome1Fragment_ViewBinding implements Unbinder {
  public Welcome1Fragment target;

  public View buttonConfirmView;

  public Welcome1Fragment_ViewBinding(final Welcome1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm' and method 'OnConfirmClick'");
    target.buttonConfirm = Utils.castView(view, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    buttonConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    Welcome1Fragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonConfirm = null;

    buttonConfirmView.setOnClickListener(null);
    buttonConfirmView = null;
  }
}
