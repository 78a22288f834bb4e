/*
 * Handles a tap on an inbox entry: the adapter's listener, if set, gets the context, the view and
 * the entry, and an open event with the entry's URL is tracked in either case.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.clover_cloud.models.CSInboxEntity;

public final class InboxEntryClickListener implements View.OnClickListener {
  public final InboxAdapter adapter;
  public final CSInboxEntity.EntriesEntity entity;

  @Override
  public final void onClick(View view) {
    InboxAdapter.InboxListener it = adapter.listener;
    if (it != null) {
      it.onEntryClick(adapter.context, view, entity);
    }

    AppHelper.trackMainEvent("open", "open.inbox", entity.getUrl(),null);
  }

  public InboxEntryClickListener(InboxAdapter adapter, CSInboxEntity.EntriesEntity entity) {
     this.adapter = adapter;
     this.entity = entity;
  }
}
