/*
 * Supplies the rows of a home-screen list widget from saved date cards. onGetViewFactory gives
 * each bind a factory that keeps the widget id and style from the intent. onDataSetChanged reads
 * the category saved under that id in the widget preferences and loads its cards from Realm.
 * getCount and getViewAt then turn each card into a row whose click fills in the event id. Until a
 * category is found, items stays null and the list reports zero rows.
 */
package com.calvotro.daysmatter.ui.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calvotro.daysmatter.DateCardRepository;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;

import java.util.List;

public class WidgetRemoteViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory gets the application context, which outlives this service instance.
        return new WidgetViewsFactory(getApplicationContext(), intent);
    }

    public class WidgetViewsFactory implements RemoteViewsFactory {
        /**
         * Cards for the saved category; null until onDataSetChanged finds a saved value, and
         * getCount and getViewAt treat null as an empty list.
         */
        public List<DateCardItem> items;
        public Context context;
        /**
         * Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the intent lacks the extra, and
         * that value then becomes the preference key that is looked up.
         */
        public int appWidgetId;
        /**
         * Style 1 picks the big row layout; any other value, including the default 0, picks the
         * standard one.
         */
        public int widgetStyle;


        /**
         * Category key last read from preferences for this widget; when it is null, no cards are
         * loaded.
         */
        public String savedValue;

        public WidgetViewsFactory(Context context, Intent intent) {
            this.context = context;
            context.getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(context);
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            //从intent中拿到widget的样式
            widgetStyle = intent.getIntExtra("EXTRA_WIDGET_STYLE", 0);

        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            //- 取出SP内的保存值
            SharedPreferences widgetPreferences = ListEventWidget.getWidgetPreferences(context);
            // The widget id as text is the preference key, e.g. id 42 reads key "42".
            String widgetKey = String.valueOf(appWidgetId);
            try {
                savedValue = widgetPreferences.getString(widgetKey, null);
            } catch (ClassCastException e) {
                savedValue = ListEventWidget.resolveCategory(widgetKey, widgetPreferences, widgetPreferences.edit());
            }

            // With no saved value the previous items are kept as they were, not cleared.
            if (savedValue != null) {
                //- 加载数据
                // Built on the calling thread, so the items are in place when this returns.
                try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
                    // The Realm instance is closed by try-with-resources as soon as buildCards
                    // returns.
                    items = DateCardRepository.buildCards(context, realm, savedValue);
                }
            }
        }

        @Override
        public void onDestroy() {
            if (items == null) {
                return;
            }
            // Clears the list in place, so getCount reports 0 afterwards.
            items.clear();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // A null list or a position at or past the end returns the empty-tip row instead of
            // indexing out of range.
            if (items == null || position >= items.size()) {
                //Empty tip
                return new RemoteViews(context.getPackageName(), R.layout.widget_event_item_empty);
            }

            DateCardItem item = items.get(position);
            RemoteViews view;
            int vipBackGround;
            int notVipBackGround;
            String name;
            // Style 1 uses the big layout, the half-title backgrounds and the bare title; other
            // styles use the standard layout and the formatted card title.
            if (widgetStyle != 1) {
                view = new RemoteViews(context.getPackageName(), R.layout.widget_event_item);
                vipBackGround = R.drawable.bg_event_title_of;
                notVipBackGround = R.drawable.bg_event_title_if;
                name = DateTextFormatter.formatCardTitle(item, context);
            } else {
                view = new RemoteViews(context.getPackageName(), R.layout.widget_event_item_big);
                vipBackGround = R.drawable.bg_h_title_left_half;
                notVipBackGround = R.drawable.bg_h_title_right_half;
                name = item.getTitle();
            }
            view.setTextViewText(R.id.eventName, name);

            int dateDiff = item.getDays();
            view.setTextViewText(R.id.tv_day_text, String.valueOf(dateDiff));
            int daysTextSize = 18;
            // Counts of five or more digits, e.g. 10000, drop the font from 18sp to 14sp, while
            // 9999 still uses 18sp.
            if (dateDiff > 9999) {
                daysTextSize = 14;
            }
            view.setTextViewTextSize(R.id.tv_day_text, TypedValue.COMPLEX_UNIT_SP, daysTextSize);

            boolean isOutOfDate = item.getIsOutOfDate();
            int background;

            // Out-of-date cards take the second background of the chosen pair and the others take
            // the first; the avatar background switches along with it.
            if (isOutOfDate) {
                view.setInt(R.id.tv_day_text, "setBackgroundResource", notVipBackGround);
                background = 2131231384;
            } else {
                view.setInt(R.id.tv_day_text, "setBackgroundResource", vipBackGround);
                background = 2131231383;
            }
            view.setInt(R.id.tv_day_avatar, "setBackgroundResource", background);


            Intent intent = new Intent();
            intent.putExtra("EventId", item.getEventId());
            intent.putExtra("IntentFrom", 1);
            // On click, the widget's pending intent template is merged with these extras, so the
            // tapped row passes its own event id.
            view.setOnClickFillInIntent(R.id.containerView, intent);

            return view;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and hasStableIds is false, so ids are not kept across data
            // changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
