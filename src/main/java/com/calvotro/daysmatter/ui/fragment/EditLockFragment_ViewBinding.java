/*
 * Binds an EditLockFragment to its inflated layout. Three switches are looked up by id,
 * type-checked and stored in the fragment. Four row views get click listeners, each built around
 * the fragment, and three of those rows are also stored. findRequiredView fails with the quoted
 * description when an id is absent. castView fails when the view has another type.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class EditLockFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup runs once, in the order written; no reference to the fragment or the source view
   * is kept in this object.
   */
  public EditLockFragment_ViewBinding(final EditLockFragment target, View source) {
    target.switchUse = Utils.castView(Utils.findRequiredView(source, 2131362477, "field 'switchUse'"), 2131362477, "field 'switchUse'", SwitchCompat.class);
    target.switchEnableWidget = Utils.castView(Utils.findRequiredView(source, 2131362469, "field 'switchEnableWidget'"), 2131362469, "field 'switchEnableWidget'", SwitchCompat.class);
    target.switchEnableFinger = Utils.castView(Utils.findRequiredView(source, 2131362468, "field 'switchEnableFinger'"), 2131362468, "field 'switchEnableFinger'", SwitchCompat.class);
    View view;
    // The single local `view` is reused for each row, so each row's listener is attached before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, 2131362216, "field 'itemUse' and method 'onIsSettedItemClick'");
    // checked for its type only, the field is not kept
    Utils.castView(view, 2131362216, "field 'itemUse'", RelativeLayout.class);
    // Taps on this row go to a listener that holds the fragment.
    view.setOnClickListener(new IsSettedItemClickListener(target));
    view = Utils.findRequiredView(source, 2131362202, "field 'itemChange' and method 'onChangeClick'");
    target.itemChange = Utils.castView(view, 2131362202, "field 'itemChange'", RelativeLayout.class);
    view.setOnClickListener(new ChangeClickListener(target));
    view = Utils.findRequiredView(source, 2131362205, "field 'itemEnableWidget' and method 'onIsEnableWidgetItemClick'");
    target.itemEnableWidget = Utils.castView(view, 2131362205, "field 'itemEnableWidget'", RelativeLayout.class);
    view.setOnClickListener(new EnableWidgetItemClickListener(target));
    view = Utils.findRequiredView(source, 2131362204, "field 'itemEnableFinger' and method 'onEnableFingerClick'");
    target.itemEnableFinger = Utils.castView(view, 2131362204, "field 'itemEnableFinger'", RelativeLayout.class);
    view.setOnClickListener(new EnableFingerClickListener(target));
  }

  /**
   * Empty: neither the fragment's fields nor the four click listeners are cleared here, so they
   * outlive the binding.
   */
  @Override
  public void unbind() {
  }
}
