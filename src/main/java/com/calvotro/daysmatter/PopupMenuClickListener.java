/*
 * Handles the detail screen's popup menu. One item opens an image picker for a new background. The
 * other opens the editor for the event on the current page, refreshes the date adapter and cancels
 * that event's reminder.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.DetailActivity;

public class PopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

  public final DetailHost host;

  public PopupMenuClickListener(DetailHost host) {
    this.host = host;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch(item.getItemId()){
      case R.id.menu_change_bg:
        Intent intent = new Intent();
        // Any image type is accepted. The pick returns to the controller's activity result with
        // request code 11.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        host.controller.startActivityForResult(intent, 11);
        break;

      case R.id.menu_edit:
        // The current position selects the event, so the edit applies to the page being viewed.
        String eventId = ((DateCardItem) DetailActivity.getItems(host.controller)
            .get(DetailActivity.getPosition(host.controller))).getEventId();
        // The adapter refresh and the reminder cancellation run right after open returns.
        EventEditor.open(host.controller, host.controller.realm, eventId, null, 0);
        host.controller.dateAdapter.refresh();
        host.controller.reminderManager.cancel(eventId);
        break;
    }
    // Returns true for every item, even ones matched by no case, so the menu always treats the
    // click as handled.
    return true;
  }
}
