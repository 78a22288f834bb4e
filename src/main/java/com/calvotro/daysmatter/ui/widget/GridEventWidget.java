/*
 * Renders the same widget as its parent, but every update uses style 1, the grid item layout.
 */
package com.calvotro.daysmatter.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class GridEventWidget extends ListEventWidget {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        updateWidgetWithStyle(context, appWidgetManager, appWidgetId, 1);
    }
}
