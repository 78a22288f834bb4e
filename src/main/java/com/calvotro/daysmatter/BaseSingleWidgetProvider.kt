/*
 * Draws the single-event home-screen widgets from each widget's saved settings. onUpdate and every
 * resize go through updateWidget, which reads the widget's size options and hands them to
 * loadWidgetData with isPreview false; the configure screen calls loadWidgetData itself for its
 * preview. The settings live in the same preferences file as the list widgets', keyed by the
 * widget id as a string, and onDeleted removes that key. loadWidgetData reads the event from the
 * default Realm, closing it before any views are built.
 */
package com.calvotro.daysmatter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.RemoteViews
import com.calvotro.daysmatter.models.WidgetInfo
import com.calvotro.daysmatter.presenter.DatePresenter
import com.calvotro.daysmatter.ui.activity.DetailActivity
import com.calvotro.daysmatter.ui.activity.SingleEventWidgetConfigureActivity
import com.google.gson.Gson

/**
 * Base of the single-event widgets of each size (SingleEvent4x2/4x4Widget). Each widget's settings
 * are the WidgetInfo that SingleEventWidgetConfigureActivity saved as JSON under the widget id.
 */
open class BaseSingleWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) updateWidget(context, appWidgetManager, appWidgetId)
    }

    /** The layout follows the widget's size, so a resize redraws it. */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // The list widgets' preferences file is reused, so both widget kinds keep their settings
        // in one file, one key per widget id.
        val editor = BaseListWidgetProvider.getPreferences(context).edit()
        for (appWidgetId in appWidgetIds) editor.remove(appWidgetId.toString())
        editor.apply()
    }

    companion object {
        /** The widget's saved settings, or flat-style settings with no event yet. */
        @JvmStatic
        fun loadWidgetInfo(context: Context, appWidgetId: Int): WidgetInfo {
            val json = BaseListWidgetProvider.getPreferences(context).getString(appWidgetId.toString(), null)
            val widgetInfo = json?.let { Gson().fromJson(it, WidgetInfo::class.java) } ?: WidgetInfo()
            // The id is set after parsing, so the live widget id wins over any id stored in the
            // JSON and is set on the default settings too.
            widgetInfo.id = appWidgetId
            return widgetInfo
        }

        @JvmStatic
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // A size the launcher has not reported reads as 0 here, and the isSmall check below
            // does not count 0 as small.
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            val views = loadWidgetData(context, loadWidgetInfo(context, appWidgetId),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT), false)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * The views of a single-event widget: the event's title, its day count and its date, in the
         * flat or classic style. Sizes are in dp; under 130dp either way the small layout is used.
         * With the widget lock on (and not in the configure preview) only the lock notice shows;
         * with no event a tap opens the configure screen.
         */
        @JvmStatic
        fun loadWidgetData(context: Context, widgetInfo: WidgetInfo, minWidth: Int, minHeight: Int,
                           maxWidth: Int, maxHeight: Int, isPreview: Boolean): RemoteViews {
            val packageName = context.packageName
            // The configure preview skips the lock check, so the user can still see what the
            // widget will look like.
            if (!isPreview && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PreferenceLockWidgetEnabled", false)) {
                return RemoteViews(packageName, R.layout.login_required_widget)
            }
            val eventId = widgetInfo.eventId
            // No event id, or no card returned for it, both fall through to the unset layout
            // below.
            val dateCardItem = eventId?.let { id -> RealmInstance.getDefaultInstance().use { DatePresenter.getUnTrashDateCardById(it, id) } }
            if (dateCardItem == null) {
                val views = RemoteViews(packageName, R.layout.widget_single_unset)
                val configureIntent = Intent(context, SingleEventWidgetConfigureActivity::class.java)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetInfo.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Using the widget id as request code keeps each widget's pending intent apart
                // from the other widgets'.
                views.setOnClickPendingIntent(R.id.widget_single_root, PendingIntent.getActivity(context, widgetInfo.id,
                    configureIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                return views
            }
            // The larger of each min/max pair is tested, and either axis is enough: min 40 and max
            // 110 in height gives 110, which is small even when the width is 250.
            val isSmall = Math.max(minWidth, maxWidth) in 1 until 130 || Math.max(minHeight, maxHeight) in 1 until 130
            // The layout is picked by style only; isSmall just chooses the background resource
            // below.
            val layout = if (widgetInfo.isFlat()) R.layout.widget_single_flat else R.layout.widget_single_classic
            val views = RemoteViews(packageName, layout)
            val datePresenter = DatePresenter(context)
            views.setTextViewText(R.id.widget_single_title, datePresenter.getTitleStringByCard(dateCardItem))
            views.setTextViewText(R.id.widget_single_days, dateCardItem.days.toString())
            views.setTextViewText(R.id.widget_single_date, datePresenter.getDueDateStringByCard(dateCardItem))
            val textColor = widgetInfo.getTextColor(context)
            views.setTextColor(R.id.widget_single_title, textColor)
            views.setTextColor(R.id.widget_single_days, textColor)
            views.setTextColor(R.id.widget_single_date, textColor)
            views.setInt(R.id.widget_single_root, "setBackgroundResource", widgetInfo.getBackgroundRes(context, isSmall))

            val detailIntent = Intent(context, DetailActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("EventPosition", 0)
                .putExtra("EventId", dateCardItem.eventId)
                .putExtra("IntentFrom", 1)
            // FLAG_CANCEL_CURRENT replaces any earlier intent with this request code, so a widget
            // switched to another event opens the new event's detail.
            views.setOnClickPendingIntent(R.id.widget_single_root, PendingIntent.getActivity(context, widgetInfo.id,
                detailIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            return views
        }
    }
}
