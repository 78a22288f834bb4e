/*
 * Handles the confirm button of the trash dialog. It collects the event id of every item in the
 * trash list and deletes those events through RealmDateContentModel. It then empties the list,
 * refreshes the adapter and switches the activity to its empty state once no items remain.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.TrashActivity;

import java.util.ArrayList;
import java.util.List;

public class TrashDeleteListener implements DialogInterface.OnClickListener {
  public final TrashDialogController owner;

  public TrashDeleteListener(TrashDialogController owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    List<String> eventIds = new ArrayList<>();
    // Every item in the list is collected, whether or not it is selected.
    for (SelectableDateCardItem item : (List<SelectableDateCardItem>) TrashActivity.getItems(owner.activity)) {
      eventIds.add(item.getEventId());
    }
    // With an empty list the delete call and the adapter refresh are skipped.
    if (eventIds.size() > 0) {
      RealmDateContentModel.deleteModelsById(owner.activity, owner.activity.realm, eventIds, true);
      TrashActivity.getItems(owner.activity).clear();
      owner.activity.adapter.notifyDataSetChanged();
    }
    // Checked even when nothing was deleted, so an already empty trash still gets its empty state.
    if (TrashActivity.getItems(owner.activity).size() == 0) {
      TrashActivity.onEmpty(owner.activity);
    }
  }
}
