/*
 * Builds the rows of a home-screen list widget of date cards. The service gives each bound widget
 * its own factory, and the widget id and display flags come from the intent. onDataSetChanged
 * loads the widget's settings, its category and that category's items into widgetInfo, categoryId
 * and dataList. getCount and getViewAt then read that state to produce one row per item, or an
 * empty row when a position is unusable. onDestroy clears the list and the shared card bitmap
 * cache.
 */
package com.calvotro.daysmatter.ui.service

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.calvotro.daysmatter.BaseListWidgetProvider
import com.calvotro.daysmatter.CardBackgrounds
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.IconIds
import com.calvotro.daysmatter.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.WidgetInfo
import com.calvotro.daysmatter.ui.widget.ListEventWidget
import kotlinx.coroutines.runBlocking

class NewWidgetRemoteViewService : RemoteViewsService() {

    /**
     * Each call creates a new factory from the intent, so the widget id and flags read below are
     * fixed for that factory's whole life; the application context is passed rather than the
     * service.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory = NewWidgetRemoteViewFactory(applicationContext, intent)


    class NewWidgetRemoteViewFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
        // Written by onDataSetChanged. It keeps its earlier value, null on a first load, when
        // getWidgetInfo throws ClassCastException, and then rows keep the layout's own colours and
        // background.
        private var widgetInfo: WidgetInfo? = null
        // Lazy so the repository is only created once onDataSetChanged has a category to query.
        private val dataRepositoryLazy = lazy { DateCardItemRepository(context) }
        // INVALID_APPWIDGET_ID when the intent carries no widget id.
        private val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        // When true, onDataSetChanged removes out-of-date items and puts DateCardRepository's top
        // item at index 0.
        private val displayOnTopFirst = intent.getBooleanExtra("EXTRA_WIDGET_DISPLAY_ON_TOP_FIRST", false)
        private val displayChild = intent.getBooleanExtra("EXTRA_WIDGET_DISPLAY_CHILD", false)
        // Only used in log lines here; 0 when the extra is missing.
        private val widgetHeight = intent.getIntExtra("EXTRA_WIDGET_HEIGHT", 0)

        private var categoryId : String? = null
        // Null until the first onDataSetChanged, which replaces a null result with an empty list,
        // so it stays non-null after any load.
        private var dataList: ArrayList<DateCardItem>? = null

        override fun getCount(): Int {
            // Before the first load the widget shows no rows.
            val data = dataList ?: return 0
            return data.size
        }

        override fun getItemId(position: Int): Long {
            // Ids are just positions and hasStableIds is false, so a reordered list gives the same
            // id to a different card.
            return position.toLong()
        }

        override fun getLoadingView(): RemoteViews? {
            // 默认加载视图
            return null
        }

        override fun getViewAt(position: Int): RemoteViews {
            // 根据数据更新 RemoteViews 的内容
            val data = dataList
            // A position that is not below the list size, or any failure of the lookup, falls back
            // to widget_item_empty instead of throwing.
            if (data != null && position < data.size) {
                val dateCard = try {
                    data[position]
                } catch (e: Exception) {
                    null
                } ?: return RemoteViews(context.packageName, R.layout.widget_item_empty)

                val colorId = dateCard.colorId
                val rowRemoteView = RemoteViews(context.packageName, R.layout.widget_bigcell)

                val title = dateCard.title
                rowRemoteView.setTextViewText(R.id.widget_celltitle, title)
                // Uses widgetInfo from onDataSetChanged when it was found; otherwise the layout's
                // defaults stay.
                widgetInfo?.let { rowRemoteView.setTextColor(R.id.widget_celltitle, it.getTextColor(context)) }

                widgetInfo?.let { rowRemoteView.setInt(R.id.main_layout, "setBackgroundResource", it.getCellBackgroundRes()) }

                val days = dateCard.days
                rowRemoteView.setTextViewText(R.id.widget_cell, days.toString())

                // Five or more digits get the smaller size: 12345 days is drawn at 14dip, 9999 at
                // 18dip.
                if (days > 9999) {
                    rowRemoteView.setTextViewTextSize(R.id.widget_cell, TypedValue.COMPLEX_UNIT_DIP, 14f)
                } else {
                    rowRemoteView.setTextViewTextSize(R.id.widget_cell, TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
                // Built from the card's colour id and out-of-date flag; onDestroy clears
                // CardBackgrounds.bitmapCache.
                val bitmap = CardBackgrounds.createCardBitmap(context, colorId, dateCard.getIsOutOfDate())
                rowRemoteView.setImageViewBitmap(R.id.widget_cardbg, bitmap)

                val iconId = dateCard.iconId
                // The icon is hidden when the item has no icon id, the id has no URL, or decoding
                // returns null.
                if (iconId != null) {
                    val iconUrl = IconIds.getIconUrl(iconId)
                    if (iconUrl == null) {
                        rowRemoteView.setViewVisibility(R.id.widget_icon_img, View.GONE)
                    } else {
                        // 25 dp converted to pixels through the companion's dp extension.
                        val size = ImageSize(25.dp, 25.dp)
                        // 同步解码 bitmap
                        val icon = ImageLoader.getInstance().loadImageSync(iconUrl, size, null)
                        if (icon == null) {
                            rowRemoteView.setViewVisibility(R.id.widget_icon_img, View.GONE)
                        } else {
                            rowRemoteView.setViewVisibility(R.id.widget_icon_img, View.VISIBLE)
                            rowRemoteView.setImageViewBitmap(R.id.widget_icon_img, icon)
                        }
                    }
                } else {
                    rowRemoteView.setViewVisibility(R.id.widget_icon_img, View.GONE)
                }

                // Only extras are set; they are merged into the list's click template when this
                // row is tapped, with EventId naming the card and IntentFrom set to 1.
                val clickIntent = Intent()

                clickIntent.putExtra("EventId", dateCard.eventId)

                clickIntent.putExtra("IntentFrom", 1)

                rowRemoteView.setOnClickFillInIntent(R.id.main_layout, clickIntent)

                return rowRemoteView
            }
            return RemoteViews(context.packageName, R.layout.widget_item_empty)
        }

        override fun getViewTypeCount(): Int {
            // Two layouts are returned by getViewAt: widget_bigcell for cards and
            // widget_item_empty for fallbacks.
            return 2
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun onCreate() {
            Logger.log(TAG) {
                "onCreate ${appWidgetId}: widgetHeight:$widgetHeight@${hashCode()}"
            }
        }

        // runBlocking makes this return only after loading has finished, so the next getCount and
        // getViewAt see the new list. Steps run in order: widget info, category, items, top-first
        // filtering, then the non-null guarantee.
        override fun onDataSetChanged(): Unit = runBlocking {
            val appWidgetId = appWidgetId

            val context = context
            val prefs = ListEventWidget.getWidgetPreferences(context)
            val appWidgetIdStr = appWidgetId.toString()

            Logger.log(TAG) {
                "onDataSetChanged ${appWidgetId}: widgetHeight:$widgetHeight@${this@NewWidgetRemoteViewFactory.hashCode()}"
            }

            try {
                // The local shadows the field; also copies the result into the field.
                val widgetInfo = BaseListWidgetProvider.getWidgetInfo(context, appWidgetId).also {
                    widgetInfo = it
                }
                categoryId = widgetInfo?.categoryId
            } catch (e: ClassCastException) {
                val editor = prefs.edit()

                // Read the categoryId from the shared preferences.
                categoryId = ListEventWidget.resolveCategory(appWidgetIdStr, prefs, editor)
            }
            // With no category, dataList keeps its previous contents, or becomes empty below on a
            // first load.
            categoryId?.let { categoryId ->
                val dataRepository = dataRepositoryLazy.value
                val list = dataRepository.getDateCardItems(categoryId, displayChild)
                // Copied into an ArrayList so the removal and insertion below work on this
                // factory's own list.
                this@NewWidgetRemoteViewFactory.dataList = if (list != null) {
                    ArrayList(list)
                } else null

                if (displayOnTopFirst) {
                    // Example: [A (out of date), B] with top item T becomes [T, B]. T is inserted
                    // after the filtering, so it is not filtered itself.
                    dataList?.removeIf(::isOutOfDate)
                    val topItem = DateCardRepository.getTopItem()
                    if (topItem != null) {
                        dataList?.add(0, topItem)
                    }
                }
            }

            Logger.log(TAG) {
                "onDataSetChanged after. size:${dataList?.size} ${this@NewWidgetRemoteViewFactory}"
            }

            // Ensures the list is non-null after every load.
            if (dataList == null) {
                dataList = ArrayList()
            }
        }

        private fun isOutOfDate(it:DateCardItem) = it.isOutOfDate()

        // After this, getCount returns 0 because the list is empty. The bitmap cache is shared
        // through CardBackgrounds, not owned by this factory.
        override fun onDestroy() {
            val data = dataList ?: return
            data.clear()
            CardBackgrounds.bitmapCache.clear()
        }
    }

    private companion object {
        private const val TAG = "NewWidgetRemoteViewService"

        /**
         * Converts a dp count to pixels through ViewUtils, as in 25.dp.
         */
        val Int.dp: Int get() = ViewUtils.dpToPx(this)
    }

}
