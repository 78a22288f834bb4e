package com.calvotro.daysmatter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.RemoteViews
import com.calvotro.daysmatter.models.WidgetInfo
import com.calvotro.daysmatter.ui.activity.DetailActivity
import com.calvotro.daysmatter.ui.activity.ListWidgetConfigureActivity
import com.calvotro.daysmatter.ui.service.NewWidgetRemoteViewService
import com.google.gson.Gson

/**
 * Base of the list widgets of each size (ListEvent2x2/4x2/4x4Widget). Each widget's settings are
 * the WidgetInfo that ListWidgetConfigureActivity saved as JSON under the widget id; the rows come
 * from NewWidgetRemoteViewService.
 */
open class BaseListWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, loadData(context, getWidgetInfo(context, appWidgetId)))
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widgetListView)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    /** The stored settings go with the widget, so a reused widget id starts unconfigured. */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        val editor = getPreferences(context).edit()
        for (appWidgetId in appWidgetIds) editor.remove(appWidgetId.toString())
        editor.apply()
    }

    companion object {
        const val PREFERENCE_NAME_WIDGET_INFO = "PREFERENCE_NAME_WIDGET_INFO"

        @JvmStatic
        fun getPreferences(context: Context) =
            context.applicationContext.getSharedPreferences(PREFERENCE_NAME_WIDGET_INFO, Context.MODE_MULTI_PROCESS)

        /** The widget's saved settings, or list settings with no category yet. */
        @JvmStatic
        fun getWidgetInfo(context: Context, appWidgetId: Int): WidgetInfo {
            val json = getPreferences(context).getString(appWidgetId.toString(), null)
            val widgetInfo = json?.let { Gson().fromJson(it, WidgetInfo::class.java) } ?: WidgetInfo(type = WidgetInfo.TYPE_LIST)
            widgetInfo.id = appWidgetId
            return widgetInfo
        }

        /**
         * The views of a list widget: its category's name over the list of its events. With the
         * widget lock on only the lock notice shows; with no category a tap opens the configure
         * screen.
         */
        @JvmStatic
        fun loadData(context: Context, widgetInfo: WidgetInfo): RemoteViews {
            val packageName = context.packageName
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PreferenceLockWidgetEnabled", false)) {
                return RemoteViews(packageName, R.layout.login_required_widget)
            }
            val categoryId = widgetInfo.categoryId
            if (categoryId == null) {
                val views = RemoteViews(packageName, R.layout.widget_list_unset)
                val configureIntent = Intent(context, ListWidgetConfigureActivity::class.java)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetInfo.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                views.setOnClickPendingIntent(R.id.widget_list_root, PendingIntent.getActivity(context, widgetInfo.id,
                    configureIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                return views
            }
            val views = RemoteViews(packageName, R.layout.widget_list)
            val categoryName = RealmInstance.getDefaultInstance().use { realm ->
                DateCardUtils.getCategoryNameById(context, realm, categoryId)
            }
            views.setTextViewText(R.id.widget_list_title, categoryName)
            views.setTextColor(R.id.widget_list_title, widgetInfo.getTextColor(context))
            views.setInt(R.id.widget_list_root, "setBackgroundResource", widgetInfo.getBackgroundRes(context, widgetInfo.size == WidgetInfo.SIZE_2_2))

            val adapterIntent = Intent(context, NewWidgetRemoteViewService::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetInfo.id)
                .putExtra("EXTRA_WIDGET_DISPLAY_ON_TOP_FIRST", widgetInfo.isShowOnTopFirst)
                .putExtra("EXTRA_WIDGET_DISPLAY_CHILD", widgetInfo.isShowChild)
            // Intents that differ only in extras match, so the data URI keeps each widget's factory apart.
            adapterIntent.data = Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.widgetListView, adapterIntent)
            views.setEmptyView(R.id.widgetListView, R.id.empty_view)

            // Rows fill in EventId and IntentFrom on this template.
            val detailIntent = Intent(context, DetailActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            views.setPendingIntentTemplate(R.id.widgetListView, PendingIntent.getActivity(context, widgetInfo.id,
                detailIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
            return views
        }
    }
}
