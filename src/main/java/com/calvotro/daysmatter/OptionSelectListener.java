package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.clover_cloud.R;

/**
 * Two-way single choice: both options are cleared before the clicked view is selected, so only one
 * shows as selected.
 */
public class OptionSelectListener implements View.OnClickListener {
  public final CloudSyncFragment host;
  public final View option1View;
  public final View option2View;

  public OptionSelectListener(final CloudSyncFragment host, final View option1View,
      final View option2View) {
    this.host = host;
    this.option1View = option1View;
    this.option2View = option2View;
  }

  @Override public void onClick(View v) {
    this.option1View.setSelected(false);
    this.option2View.setSelected(false);
    v.setSelected(true);
    // A click on a view with any other id is still marked selected but leaves defaultPageType
    // unchanged.
    if (v.getId() == R.id.item_1) {
      this.host.defaultPageType = 1;
    } else if (v.getId() == R.id.item_2) {
      this.host.defaultPageType = 2;
    }
  }
}
