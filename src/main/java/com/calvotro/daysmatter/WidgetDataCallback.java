/*
 * Repository listener that writes loaded date cards into the widget views factory, replacing its
 * items list on each callback.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;

import java.util.ArrayList;
import java.util.List;

public class WidgetDataCallback implements DateCardRepository.DateCardListener {
    public final WidgetRemoteViewService.WidgetViewsFactory holder;

    public WidgetDataCallback(WidgetRemoteViewService.WidgetViewsFactory holder) {
        this.holder = holder;
    }

    @Override
    public void onDataNotAvailable() {
        // No data becomes an empty list rather than null, so the factory sees zero items.
        holder.items = new ArrayList<>();
    }

    @Override
    public void onDatasLoaded(List<DateCardItem> data, String sortType) {
        // The list is stored as given, and sortType is ignored.
        holder.items = data;
    }
}
