/*
 * Runnable that asks DateCardRepository for date cards using the factory's context and savedValue,
 * with a WidgetDataCallback that writes the result back into the same factory's items.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;

public final class WidgetDataLoader implements Runnable {
    public final WidgetRemoteViewService.WidgetViewsFactory source;

    public WidgetDataLoader(WidgetRemoteViewService.WidgetViewsFactory source) {
        this.source = source;
    }

    @Override
    public final void run() {
        DateCardRepository.getInstance(source.context).loadDateCards(source.savedValue, new WidgetDataCallback(source));
    }
}
