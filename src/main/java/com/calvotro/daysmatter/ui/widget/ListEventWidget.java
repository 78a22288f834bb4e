/*
 * Shows a home-screen widget with the events of one category at a time, plus header arrows that
 * step through the categories. Each widget's chosen category ID is kept as a string in a dedicated
 * preferences file, keyed by the widget ID. updateWidgetWithStyle reads that entry, converting old
 * int entries through resolveCategory and falling back to built-in category 1. It then builds
 * RemoteViews whose list is filled by WidgetRemoteViewService. Arrow taps broadcast back to the
 * provider class, where onReceive shifts the stored ID one step in the category order and redraws.
 * When a lock setting in the default preferences is on, a login-required layout replaces the
 * content.
 */
package com.calvotro.daysmatter.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.clhaze.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.IntentHelper;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListEventWidget extends AppWidgetProvider {

    /**
     * Preferences file with one entry per widget: the key is the widget ID as a decimal string,
     * the value is its category ID.
     */
    private static final String PREFERENCE_WIDGET_FILE = "PreferenceWidgetList";
    /**
     * Key in the app's default preferences. When it is true, widgets show only the login-required
     * layout.
     */
    private static final String PREFERENCE_LOCK_WIDGET_ENABLED = "PreferenceLockWidgetEnabled";
    /**
     * Extra handed to the adapter service with the style value; the calls shown pass 0 for list
     * and 1 for grid.
     */
    private static final String EXTRA_WIDGET_STYLE = "EXTRA_WIDGET_STYLE";
    /**
     * Custom broadcast actions that the header arrows send back to this provider.
     */
    private static final String ACTION_NEXT_CATEGORY = "ActionNextCategory";
    private static final String ACTION_PREVIOUS_CATEGORY = "ActionPreviousCategory";

    /**
     * Style 1 selects the grid item layout and GridEventWidget as the arrow target; any other
     * value selects the list layout and this class. If anything in the Realm block throws, the
     * error goes to Crashes with method and location properties, and the widget is left unchanged.
     */
    public static void updateWidgetWithStyle(Context context, AppWidgetManager appWidgetManager,
                               int appWidgetId, int style) {
        String widgetIdStr = String.valueOf(appWidgetId);
        SharedPreferences preferences = getWidgetPreferences(context);
        // Collects every category write in this method so a single apply at the end of the Realm
        // block saves them.
        SharedPreferences.Editor editor = preferences.edit();

        String categoryId;
        String categoryName;
        List<String> categoryIds;
        try (RealmInstance mRealm = RealmInstance.getDefaultInstance()) {
            // getString throws ClassCastException when the entry was stored as an int;
            // resolveCategory then converts it to the string form.
            try {
                categoryId = preferences.getString(widgetIdStr, null);

            } catch (ClassCastException e) {
                categoryId = resolveCategory(widgetIdStr, preferences, editor);
            }
            // A null here means either no entry exists or resolveCategory found an int of 0.
            if (categoryId == null) {
                // New widget, use the default category
                categoryId = DateCardUtils.getOrCreateBuildInCategoryId(mRealm, 1);
                editor.putString(widgetIdStr, categoryId);
            }

            // Looking up the name also catches IDs that no longer resolve; those are reset to
            // built-in category 1.
            categoryName = DateCardUtils.getCategoryNameById(context, mRealm, categoryId);
            if (categoryName == null) {
                // Category name not found, fall back to the default category
                categoryId = DateCardUtils.getOrCreateBuildInCategoryId(mRealm, 1);
                editor.putString(widgetIdStr, categoryId);
                categoryName = DateCardUtils.getCategoryNameById(context, mRealm, categoryId);
            }
            editor.apply();

            // Ordered IDs of all categories; their order decides which arrows are shown and where
            // the arrows move.
            categoryIds = DateCardUtils.getAllCategoryIds(mRealm);
        } catch (Exception e) {
            Map<String, String> props = new HashMap<>();
            props.put("method", "updateAppWidget");
            props.put("location", "ListEventWidget");
            Crashes.trackError(e, props, null);
            return;
        }

        // The lock flag is read from the default preferences, not from the widget file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(PREFERENCE_LOCK_WIDGET_ENABLED, false)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.login_required_widget);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            String widgetTitle = context.getResources().getString(R.string.app_name)
                    + " · " + categoryName;
            remoteViews.setTextViewText(R.id.widget_header_title, widgetTitle);

            Class<?> targetWidgetClass;
            if (style != 1) {
                remoteViews.addView(R.id.card_group_container, new RemoteViews(context.getPackageName(),
                        R.layout.widget_list_item));
                targetWidgetClass = ListEventWidget.class;
            } else {
                remoteViews.addView(R.id.card_group_container, new RemoteViews(context.getPackageName(),
                        R.layout.widget_grid_item));
                targetWidgetClass = GridEventWidget.class;
            }

            // Arrow visibility follows the current position. On the first ID, previous is hidden
            // and next shows only if there are more categories. On the last ID, next is hidden; in
            // between, both show. With IDs [a, b, c] and b current, both arrows are visible.
            if (categoryId.equals(categoryIds.get(0))) {
                remoteViews.setViewVisibility(R.id.widget_header_nav_previous, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_header_nav_next,
                        categoryIds.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean isLastPage = categoryId.equals(categoryIds.get(categoryIds.size() - 1));
                remoteViews.setViewVisibility(R.id.widget_header_nav_previous, View.VISIBLE);
                if (isLastPage) {
                    remoteViews.setViewVisibility(R.id.widget_header_nav_next, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.widget_header_nav_next, View.VISIBLE);
                }
            }

            Intent adapterIntent = IntentHelper.intentWithExtra(context, WidgetRemoteViewService.class, AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            adapterIntent.putExtra(EXTRA_WIDGET_STYLE, style);
            // The adapter intent gets its own URI as data, so intents for different widgets are
            // not equal under Intent.filterEquals, which ignores extras. Without it, widgets could
            // share one adapter.
            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

            remoteViews.setRemoteAdapter(R.id.cards, adapterIntent);

            Intent nextIntent = new Intent(context, targetWidgetClass);
            nextIntent.setAction(ACTION_NEXT_CATEGORY);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The widget ID as request code gives each widget its own broadcast.
            // FLAG_CANCEL_CURRENT replaces an older one so the current extras are used. Next and
            // previous share the request code but differ by action, so they stay separate.
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_header_nav_next, nextPendingIntent);

            Intent previousIntent = new Intent(context, targetWidgetClass);
            previousIntent.setAction(ACTION_PREVIOUS_CATEGORY);
            previousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, previousIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_header_nav_previous, previousPendingIntent);

            // Request code 0 is shared by all widgets, which is fine because this intent carries
            // nothing widget-specific.
            PendingIntent titlePendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_header_title, titlePendingIntent);

            // set click intent template to start DetailActivity
            Intent clickIntentTemplate = new Intent(context, DetailActivity.class);
            clickIntentTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Must be mutable because each list item's fill-in intent is merged into this template
            // when it is clicked.
            PendingIntent detailPendingIntent = PendingIntent.getActivity(context, 0,
                    clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.cards, detailPendingIntent);

            // The empty view is shown in place of the list when the adapter supplies no items.
            remoteViews.setEmptyView(R.id.cards, R.id.empty_view);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Uses list style. GridEventWidget overrides this to pass 1, and onUpdate and onReceive go
     * through it so each provider keeps its own style.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        updateWidgetWithStyle(context, appWidgetManager, appWidgetId, 0);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int mAppWidgetId : appWidgetIds) updateWidget(context, appWidgetManager, mAppWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        int N = appWidgetIds.length;
        SharedPreferences preferences = getWidgetPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < N; i++) {
            // Drops the category entry of each deleted widget so the preferences file holds only
            // live widget IDs.
            editor.remove(String.valueOf(appWidgetIds[i]));
        }
        editor.apply();
        AnalyticsLogger.logWidgetEvent("list_event_widget", "delete_widget", "delete");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two arrow actions are handled here. Every action, these included, still reaches
        // super.onReceive, which dispatches the framework's own update, delete, enable and disable
        // broadcasts.
        switch (intent.getAction()) {
            case ACTION_PREVIOUS_CATEGORY:
            case ACTION_NEXT_CATEGORY:
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                String widgetIdStr = String.valueOf(appWidgetId);
                SharedPreferences preferences = ListEventWidget.getWidgetPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();

                int position = 0;
                String categoryId;
                try {
                    categoryId = preferences.getString(widgetIdStr, null);

                } catch (ClassCastException e) {
                    categoryId = resolveCategory(widgetIdStr, preferences, editor);
                }
                // With no stored category nothing moves; the redraw below then assigns the
                // default.
                if (categoryId != null) {
                    RealmInstance mRealm = RealmInstance.getDefaultInstance();
                    List<String> mCategoryIds = DateCardUtils.getAllCategoryIds(mRealm);
                    mRealm.close();
                    // Movement is clamped to the list ends, but the ID is still rewritten. With
                    // IDs [a, b, c] and c current, next keeps position 2 and stores c again.
                    position = mCategoryIds.indexOf(categoryId);
                    // A -1 means the stored ID is not among the categories. The entry is left
                    // unchanged here, and the redraw then handles it as usual.
                    if (position != -1) {
                        if (intent.getAction().equals(ACTION_NEXT_CATEGORY) && position < mCategoryIds.size() - 1) {
                            position++;
                        } else if (intent.getAction().equals(ACTION_PREVIOUS_CATEGORY) && position > 0) {
                            position--;
                        }
                        editor.putString(String.valueOf(appWidgetId), mCategoryIds.get(position));
                    }
                }
                // The new ID is applied before the redraw so that updateWidget reads it.
                editor.apply();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Calling the overridable method makes a grid widget redraw in grid style.
                updateWidget(context, appWidgetManager, appWidgetId);
                // Makes the adapter reload its items for the newly selected category.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.cards);
                break;
        }
        super.onReceive(context, intent);
    }

    /**
     * Returns the preferences file that stores the category of each widget.
     */
    public static SharedPreferences getWidgetPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_WIDGET_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Converts a category stored as an int for the widget into a category ID string
     * and stores it in its place.
     * Returns the resolved category ID, or {@code null} if no int value was stored.
     */
    public static String resolveCategory(String widgetIdStr, SharedPreferences preferences,
                                          SharedPreferences.Editor editor) {
        // 0 is the default for a missing key, so a stored 0 is treated like no entry.
        int legacyCategory = preferences.getInt(widgetIdStr, 0);
        if (legacyCategory != 0) {
            String resolved;
            // Values 1 to 4 map to built-in categories, created if needed.
            if (legacyCategory >= 1 && legacyCategory <= 4) {
                RealmInstance realm = RealmInstance.getDefaultInstance();
                resolved = DateCardUtils.getOrCreateBuildInCategoryId(realm, legacyCategory);
                realm.close();
            } else {
                // Other values are kept in their string form
                resolved = String.valueOf(legacyCategory);
            }
            // Replaces the int entry with the string one in the same editor; the caller applies
            // it, in updateWidgetWithStyle and in onReceive.
            editor.remove(widgetIdStr);
            editor.putString(widgetIdStr, resolved);
            return resolved;
        }
        return null;
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is added.
        AnalyticsLogger.logWidgetEvent("list_event_widget", "add_widget", "add");
    }

    @Override
    public void onDisabled(Context context) {

    }

}
