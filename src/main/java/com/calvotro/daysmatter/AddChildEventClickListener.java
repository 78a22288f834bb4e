/*
 * Handles the add-child-event button on a date detail screen. When the app is not ready and the
 * event already has five or more child entries, it shows the upgrade dialog instead. Otherwise it
 * opens the editor for a new event under this parent and logs the click.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EditActivity;

public final class AddChildEventClickListener implements View.OnClickListener {
  public final DateDetailFragment fragment;

  @Override
  public final void onClick(View view) {
    DateDetailFragment dateDetailFragment = this.fragment;
    // Both conditions must hold to block the add, and the short-circuit && skips counting children
    // whenever the app reports ready. Four existing children pass and five block.
    if (!UpgradeDialogs.isApplicationReady(dateDetailFragment.getHostContext()) && EntryDataManager.countChildModels(dateDetailFragment.getHostActivity().realm, dateDetailFragment.dateCardItem.getEventId(), true) >= 5) {
      UpgradeDialogs.INSTANCE.showUpgradeDialog(dateDetailFragment.getHostActivity(), view);
      return;
    }
    EditActivity.startNewEvent(dateDetailFragment.getHostContext(), dateDetailFragment.dateCardItem.getEventId(), null, 0L);
    AnalyticsLogger.logClickEvent("DetailFragment", "add child event", "add child event");
  }

  public AddChildEventClickListener(DateDetailFragment dateDetailFragment) {
    this.fragment = dateDetailFragment;
  }
}
