/*
 * Looks up LockFragment's title TextView and pattern lock view by id, checks their types, and
 * stores them in the fragment. A missing view makes findRequiredView fail with the quoted field
 * name.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.clover_app.views.CSLocusPassWordView;
import butterknife.internal.Utils;

public class LockFragment_ViewBinding implements Unbinder {
  public LockFragment_ViewBinding(LockFragment target, View source) {
    target.lockTitle = Utils.castView(Utils.findRequiredView(source, 2131362257, "field 'lockTitle'"), 2131362257, "field 'lockTitle'", TextView.class);
    target.lockView = Utils.castView(Utils.findRequiredView(source, 2131362258, "field 'lockView'"), 2131362258, "field 'lockView'", CSLocusPassWordView.class);
  }

  /**
   * Empty, so both fragment fields stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
