/*
 * Builds the home-screen view for a widget that shows a single event. Each widget id is mapped to
 * an event id in a private preference file, and that file is cleaned up when widgets are deleted.
 * `buildWidgetViews` picks a layout from the widget's minimum size in dp, then loads the event and
 * any background image from Realm. It fills in the text, the colours, an optional rounded cover
 * image and a tap action that opens the detail screen. Widgets with no bound or live event get a
 * placeholder that opens the configure screen instead. Full refreshes run on update and on each
 * date change, and one widget is rebuilt when its size options change.
 */
package com.calvotro.daysmatter.ui.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;

import io.realm.Realm;

import java.io.File;

public abstract class SingleEventWidget extends AppWidgetProvider
{
    /**
     * Shared by every widget instance and all callers; `onUpdate` replaces it, and
     * `buildWidgetViews` creates it lazily when the build runs without a prior update.
     */
    public static DatePresenter datePresenter;

    @TargetApi(16)
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
        // Options hold the current minimum size in dp. Reading them needs API 16, hence the target
        // annotation.
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = buildWidgetViews(context, appWidgetId, minWidth, minHeight);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
        Bundle newOptions)
    {
        // Rebuilds only the resized widget, reading the options back from the manager rather than
        // from `newOptions`.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        RemoteViews views = buildWidgetViews(context, appWidgetId, minWidth, minHeight);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);

        // Entries in the widget preference file are keyed by the widget id as a decimal string, so
        // removing those keys unbinds the deleted widgets from their events. The edits are batched
        // into one asynchronous apply.
        final int N = appWidgetIds.length;
        SharedPreferences.Editor membersEditor = getSharedPreference(context).edit();
        for (int i = 0; i < N; i++)
        {
            String appWidgetId = String.valueOf(appWidgetIds[i]);
            membersEditor.remove(appWidgetId);
        }
        membersEditor.apply();
    }

    @Override
    public void onDisabled(Context context)
    {
    }

    @Override
    public void onEnabled(Context context)
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The superclass still dispatches the standard widget broadcasts before the date-change
        // case is checked.
        super.onReceive(context, intent);
        final String dateChangeRefreshAction = Intent.ACTION_DATE_CHANGED;
        if (dateChangeRefreshAction.equals(intent.getAction()))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // `getClass()` resolves to the concrete subclass, so only instances of that provider
            // are refreshed when the date changes.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        datePresenter = new DatePresenter(context);
        for (int appWidgetId : appWidgetIds)
        {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static RemoteViews buildWidgetViews(Context context, int appWidgetId, int minWidth, int minHeight)
    {
        if (datePresenter == null)
        {
            datePresenter = new DatePresenter(context);
        }
        // Size levels come from `getSizeLevel`. For example, 250 dp wide by 110 dp high gives
        // width level 3 and height level 1, which selects the 1x1 layout.
        int heightLevel;
        int widthLevel;

        heightLevel = getSizeLevel(minHeight);
        widthLevel = getSizeLevel(minWidth);

        RemoteViews views = null;
        int type = 0;
        // With the widget lock enabled, the pin layout is returned at once. It has no event data
        // and no click action, and Realm is never opened.
        boolean hasPin = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("PreferenceLockWidgetEnabled", false);
        if (hasPin)
        {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_pin);
            return views;
        }
        else if (heightLevel == 1 || widthLevel == 1)
        {
            type = 1;
            views = new RemoteViews(context.getPackageName(), R.layout.widget_single_1x1);
        }
        else if (heightLevel >= 2 && (widthLevel == 2 || widthLevel == 3))
        {
            type = 2;
            views = new RemoteViews(context.getPackageName(), R.layout.widget_single_2x4);
        }
        else if (heightLevel == 2 && widthLevel >= 4)
        {
            // Level 4 starts at 251 dp, so widths of 251 to 279 dp still fall back to the narrower
            // layout. For example, 300 by 150 dp gives levels 4 and 2 and selects type 3.
            if (minWidth < 280)
            {
                type = 2;
                views = new RemoteViews(context.getPackageName(), R.layout.widget_single_2x4);
            }
            else
            {
                type = 3;
                views = new RemoteViews(context.getPackageName(), R.layout.widget_single_4x2);
            }
        }
        else if (heightLevel > 2 && widthLevel >= 4)
        {
            if (minWidth < 280)
            {
                type = 2;
                views = new RemoteViews(context.getPackageName(), R.layout.widget_single_2x4);
            }
            else if (minHeight > 185)
            {
                type = 4;
                views = new RemoteViews(context.getPackageName(), R.layout.widget_single_4x3);
            }
            else
            {
                type = 3;
                views = new RemoteViews(context.getPackageName(), R.layout.widget_single_4x2);
            }
        }
        // Yields null when this widget id was never bound, which leads to the empty placeholder
        // further down.
        final String widgetEventId = getWidgetEventId(getSharedPreference(context), String.valueOf(appWidgetId));
        RealmBackgroundImageModel imageModel = null;
        // This Realm instance is closed once at the end, after every path below, so no branch may
        // return early between here and there.
        Realm realm = Realm.getDefaultInstance();
        boolean hasBackgroundImage = DatePresenter.isBackGroundImageExist(realm, widgetEventId);
        if (hasBackgroundImage)
        {
            imageModel = DatePresenter.getBackGroundImage(realm, widgetEventId);
        }
        if (widgetEventId != null)
        {
            DateCardItem dateCardItem = DatePresenter.getUnTrashDateCardById(realm, widgetEventId);
            if (dateCardItem != null && views != null)
            {
                if (type == 1)
                {
                    // Shrink the day count when it has more than four digits
                    if (String.valueOf(dateCardItem.getDays()).length() > 4)
                    {
                        views.setFloat(R.id.day_num_text, "setTextSize", 20);
                    }
                    views.setTextViewText(R.id.title, dateCardItem.getTitle());
                    if (dateCardItem.isOutOfDate())
                    {
                        views.setInt(R.id.title, "setBackgroundResource", 2131231037);
                    }
                    else
                    {
                        views.setInt(R.id.title, "setBackgroundResource", 2131231036);
                    }
                }
                else if (type == 2 || type == 3 || type == 4)
                {
                    // Layout types 2 to 4 show the presenter's formatted title and the long
                    // due-date string. Type 2 overwrites the date further down.
                    views.setTextViewText(R.id.title, datePresenter.getTitleStringByCard(dateCardItem));
                    views.setTextViewText(R.id.date_text, datePresenter.getDueDateStringByCard(dateCardItem));
                    if (dateCardItem.isOutOfDate())
                    {
                        views.setInt(R.id.title, "setBackgroundResource", R.drawable.widget_due_day);
                    }
                    else
                    {
                        views.setInt(R.id.title, "setBackgroundResource", R.drawable.widget_day_diff);
                    }
                    // The compact type 2 layout never shows a cover image. It takes the else
                    // branch below even when the event has one.
                    if (hasBackgroundImage && type != 2)
                    {
                        if (imageModel != null)
                        {
                            // When the image record exists but its file is gone or cannot be
                            // decoded, no colours or visibility are changed, so the layout's own
                            // defaults remain.
                            File file = new File(imageModel.getPath());
                            if (file.exists())
                            {
                                views.setViewVisibility(R.id.cover_image, View.VISIBLE);
                                float targetWidth, targetHeight;
                                if (type == 3)
                                {
                                    // Type 3 uses the smaller image dimensions and type 4 the
                                    // larger ones. `getDimension` returns pixels, which are
                                    // truncated to whole pixels when the bitmap is created.
                                    targetWidth = context.getResources().getDimension(R.dimen.material_widget_size_4_1_img_width);
                                    targetHeight = context.getResources().getDimension(R.dimen.material_widget_size_4_1_img_height);
                                }
                                else
                                {
                                    targetWidth = context.getResources().getDimension(R.dimen.material_widget_size_4_2_img_width);
                                    targetHeight = context.getResources().getDimension(R.dimen.material_widget_size_4_2_img_height);
                                }
                                Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                if (originalBitmap != null)
                                {
                                    Bitmap bitmapRounded = Bitmap.createBitmap((int)targetWidth, (int)targetHeight, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmapRounded);

                                    RectF rectF = new RectF(0, 0, bitmapRounded.getWidth(), bitmapRounded.getHeight());
                                    int left, top, right, bottom;
                                    int originWidth = originalBitmap.getWidth();
                                    int originHeight = originalBitmap.getHeight();
                                    float targetRatio = targetWidth / targetHeight;

                                    // Center-crop the source image to the target aspect ratio
                                    if ((float)originWidth / (float)originHeight >= targetRatio)
                                    {
                                        // Worked example with a 2.0 target ratio: a 1200x400
                                        // source keeps full height, `cropWidth` is 800 and `left`
                                        // is 200. A 1000x800 source instead keeps full width with
                                        // `cropHeight` 500 and `top` 150.
                                        int cropWidth = (int)(originHeight * targetRatio);
                                        left = (originWidth - cropWidth) / 2;
                                        top = 0;
                                        right = cropWidth + left;
                                        bottom = originHeight;
                                    }
                                    else
                                    {
                                        int cropHeight = (int)(originWidth / targetRatio);
                                        left = 0;
                                        top = (originHeight - cropHeight) / 2;
                                        right = originWidth;
                                        bottom = cropHeight + top;
                                    }
                                    Rect src = new Rect(left, top, right, bottom);

                                    Paint paint = new Paint();
                                    paint.setColor(Color.WHITE);
                                    float roundPx = 30;
                                    // The white rounded rectangle with a 30 px corner radius acts
                                    // as a mask. `SRC_IN` then keeps the scaled image only where
                                    // that mask is opaque, so the corners come out transparent.
                                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                    canvas.drawBitmap(originalBitmap, src, rectF, paint);
                                    // The decoded source is only needed for drawing, so it is
                                    // recycled once drawn into the rounded copy.
                                    originalBitmap.recycle();
                                    views.setImageViewBitmap(R.id.cover_image, bitmapRounded);

                                    // Transparent backgrounds let the cover image show through
                                    // behind the text.
                                    views.setInt(R.id.background, "setBackgroundColor", Color.TRANSPARENT);
                                    views.setInt(R.id.title, "setBackgroundColor", Color.TRANSPARENT);
                                    views.setInt(R.id.date_text, "setBackgroundColor", Color.TRANSPARENT);

                                    views.setViewVisibility(R.id.person_image, View.INVISIBLE);

                                    // Style 1 gives black text and style 0 white. Any other value
                                    // keeps the layout's text colours.
                                    int imageTextColorStyle = imageModel.getStyleSheet().getTextColor();
                                    switch (imageTextColorStyle)
                                    {
                                        case 1:
                                            views.setInt(R.id.day_num_text, "setTextColor", Color.BLACK);
                                            views.setInt(R.id.title, "setTextColor", Color.BLACK);
                                            views.setInt(R.id.date_text, "setTextColor", Color.BLACK);
                                            break;
                                        case 0:
                                            views.setInt(R.id.day_num_text, "setTextColor", Color.WHITE);
                                            views.setInt(R.id.title, "setTextColor", Color.WHITE);
                                            views.setInt(R.id.date_text, "setTextColor", Color.WHITE);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a cover image, the default background, person image and theme
                        // text colours are applied.
                        views.setViewVisibility(R.id.cover_image, View.GONE);
                        views.setViewVisibility(R.id.person_image, View.VISIBLE);
                        views.setInt(R.id.background, "setBackgroundResource", R.drawable.widget_background);
                        views.setInt(R.id.day_num_text, "setTextColor", context.getResources().getColor(R.color.textPrimary));
                        views.setInt(R.id.title, "setTextColor", context.getResources().getColor(R.color.textTitle));
                        views.setInt(R.id.date_text, "setTextColor", context.getResources().getColor(R.color.textSecondary));
                    }
                }
                // Day number is set for every layout type, after the type-specific formatting
                // above.
                views.setTextViewText(R.id.day_num_text, String.valueOf(dateCardItem.getDays()));

                if (type == 2)
                {
                    // Type 2 replaces the long due date set earlier with the short form.
                    views.setTextViewText(R.id.date_text, datePresenter.getDueDateShortStringByCard(dateCardItem));
                }

                Intent toDetailAct = new Intent(context, DetailActivity.class);
                toDetailAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle intentBundle = new Bundle();

                intentBundle.putInt("EventPosition", 0);
                intentBundle.putString("EventId", dateCardItem.getEventId());
                intentBundle.putInt("IntentFrom", 1);
                toDetailAct.putExtras(intentBundle);
                // Using the widget id as request code keeps one pending intent per widget.
                // `FLAG_CANCEL_CURRENT` replaces an earlier one so the new event id extra takes
                // effect.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, toDetailAct,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.background, pendingIntent);
            }
            else
            {
                // A bound event that is missing or trashed gets the same placeholder as an unbound
                // widget.
                views = buildEmptyWidgetViews(context, appWidgetId);
            }
        }
        else
        {
            views = buildEmptyWidgetViews(context, appWidgetId);
        }
        realm.close();
        return views;
    }

    /**
     * Returns the smallest level n at least 1 such that dp is at most 70(n+1) − 30. So up to 110
     * dp gives 1, 111–180 gives 2, 181–250 gives 3 and 251–320 gives 4. Zero or negative input
     * gives 1.
     */
    public static int getSizeLevel(int dp)
    {
        int i;
        for (i = 2; i * 70 - 30 < dp; i++) ;
        i--;
        return i;
    }

    public static SharedPreferences getSharedPreference(Context context)
    {
        return context.getApplicationContext().getSharedPreferences("PreferenceWidgetSingle", Context.MODE_PRIVATE);
    }

    /**
     * Event ids are normally stored as strings. If the key holds an int, `getString` throws
     * `ClassCastException` and the int is read instead, with 0 treated as no binding.
     */
    public static String getWidgetEventId(SharedPreferences sp, String key)
    {
        String s = null;
        try
        {
            s = sp.getString(key, null);
        }
        catch (ClassCastException ignored)
        {
            final int i = sp.getInt(key, 0);
            if (i != 0) s = String.valueOf(i);
        }
        return s;
    }

    public static RemoteViews buildEmptyWidgetViews(Context context, int appWidgetId)
    {
        RemoteViews views;
        // The placeholder opens the configure screen for this widget id so an event can be chosen.
        // `FLAG_UPDATE_CURRENT` keeps the pending intent and refreshes its extras.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_empty);

        Intent addEventIntent = new Intent(context, SingleEventConfigureActivity.class);
        Bundle intentBundle = new Bundle();
        intentBundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEventIntent.putExtras(intentBundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, addEventIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.background, pendingIntent);
        return views;
    }
}
