/*
 * Binds the six view fields of MoreFragment from its root view and clears them on unbind. Each
 * lookup is required and, except for mButtonPro, cast to the field's type, so a missing id or a
 * wrong view class fails at bind time.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.clover_cloud.ui.view.CSProHintView;
import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the fragment; it is null after unbinding.
   */
  private MoreFragment target;

  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.mWrapper = Utils.castView(Utils.findRequiredView(source, R.id.layout_more_wrapper, "field 'mWrapper'"), R.id.layout_more_wrapper, "field 'mWrapper'", ViewGroup.class);
    target.mTextPro = Utils.castView(Utils.findRequiredView(source, R.id.textview_more_pro, "field 'mTextPro'"), R.id.textview_more_pro, "field 'mTextPro'", TextView.class);
    target.mButtonSetting = Utils.castView(Utils.findRequiredView(source, R.id.button_more_setting, "field 'mButtonSetting'"), R.id.button_more_setting, "field 'mButtonSetting'", TextView.class);
    target.mButtonFeedback = Utils.castView(Utils.findRequiredView(source, R.id.button_more_feedback, "field 'mButtonFeedback'"), R.id.button_more_feedback, "field 'mButtonFeedback'", TextView.class);
    target.mButtonPro = Utils.findRequiredView(source, R.id.button_more_pro, "field 'mButtonPro'");
    target.mProHintView = Utils.castView(Utils.findRequiredView(source, R.id.layout_more_pro, "field 'mProHintView'"), R.id.layout_more_pro, "field 'mProHintView'", CSProHintView.class);
  }

  @Override
  public void unbind() {
    // Clears the bound view fields on unbind
    MoreFragment target = this.target;
    // A second unbind returns here, because the first one cleared target.
    if (target == null) return;
    this.target = null;

    target.mWrapper = null;
    target.mTextPro = null;
    target.mButtonSetting = null;
    target.mButtonFeedback = null;
    target.mButtonPro = null;
    target.mProHintView = null;
  }
}
