package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvotro.clover_cloud.ui.view.CSProHintView;
import com.calvotro.daysmatter.ButterKnifeUtils;
import com.calvotro.daysmatter.R;

/**
 * Every view is required, so a layout missing any of these ids fails at bind. mButtonPro needs no
 * cast because its field is a plain View.
 */
public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.mWrapper = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.layout_more_wrapper, "field 'mWrapper'"), R.id.layout_more_wrapper, "field 'mWrapper'", ViewGroup.class);
    target.mTextPro = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.textview_more_pro, "field 'mTextPro'"), R.id.textview_more_pro, "field 'mTextPro'", TextView.class);
    target.mButtonSetting = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.button_more_setting, "field 'mButtonSetting'"), R.id.button_more_setting, "field 'mButtonSetting'", TextView.class);
    target.mButtonFeedback = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.button_more_feedback, "field 'mButtonFeedback'"), R.id.button_more_feedback, "field 'mButtonFeedback'", TextView.class);
    target.mButtonPro = ButterKnifeUtils.findRequiredView(source, R.id.button_more_pro, "field 'mButtonPro'");
    target.mProHintView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.layout_more_pro, "field 'mProHintView'"), R.id.layout_more_pro, "field 'mProHintView'", CSProHintView.class);
  }

  @Override
  public void unbind() {
    // Clears the bound view fields on unbind
    MoreFragment target = this.target;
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
