/*
 * App widget provider that renders one saved event as a countdown card, picking a small, middle or
 * large layout from the widget's current size in dp. updateWidget reads the event id stored under
 * the widget id in the PreferenceWidgetSingle preferences and loads that event from Realm. It
 * fills in the day count, title and date text, crops an optional background image to the picture
 * box with rounded corners, and sets a tap action that opens DetailActivity. A widget with no
 * stored id or no matching event gets a layout whose tap opens SingleEventConfigureActivity.
 * onUpdate, resizes and the date-change broadcast all redraw through updateWidget, and onDeleted
 * drops the stored ids.
 */
package com.calvotro.daysmatter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public abstract class SingleEventWidget extends AppWidgetProvider {
    /**
     * Shared DateCardUtils used for title and date text. onUpdate rebuilds it on every pass, while
     * updateWidget creates it only if it is still null.
     */
    public static DateCardUtils helper;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId) {
        // Widget size in dp
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // The options bundle holds sizes in dp; a missing key reads as 0, which falls into the
        // small layout.
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        if (helper == null) {
            helper = new DateCardUtils(context);
        }

        int mw, mh;

        // Portrait pairs the minimum width with the maximum height, landscape the maximum width
        // with the minimum height, so mw and mh are the dp box every size check below uses.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait
            mw = minWidth;
            mh = maxHeight;
        } else {
            // Landscape
            mw = maxWidth;
            mh = minHeight;
        }

        // convert dp to cell number
        int expectedRows = 2;
        // Counts up from 2 until 70*n - 20 reaches the size. For mh 180: 70*2-20 = 120 < 180, so n
        // becomes 3; then 190 is not below 180, so it stops at 3.
        while (70 * expectedRows - 20 < mh) // round to 70dp
            expectedRows++;
        int expectedCols = 2;
        while (70 * expectedCols - 20 < mw)
            expectedCols++;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With the lock option on (off by default), the locked layout is pushed as is: no event
        // data is loaded and no tap action is set.
        boolean lockEnabled = preferences.getBoolean("PreferenceLockWidgetEnabled", false);
        RemoteViews views;
        if (lockEnabled) {
            views = new RemoteViews(context.getPackageName(), R.layout.single_widget_locked);
        } else {
            int mode;
            // Thresholds in dp: below 130 in either direction gives small (mode 1); at least 190
            // wide and 175 high gives large (mode 3); anything else gives middle (mode 2).
            // Examples: 120x300 is small, 180x180 is middle, 250x200 is large.
            if (mw >= 130 && mh >= 130) {
                if (mw >= 190 && mh >= 175) {
                    views = new RemoteViews(context.getPackageName(), R.layout.single_widget);
                    mode = 3;
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.single_widget_middle);
                    mode = 2;
                }
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.single_widget_small);
                mode = 1;
            }

            Context applicationContext = context.getApplicationContext();
            SharedPreferences prefs = applicationContext.getSharedPreferences("PreferenceWidgetSingle", Context.MODE_PRIVATE);
            String eventId = null;
            String key = String.valueOf(appWidgetId);
            // The Realm instance is closed in the finally block after every read, on every path
            // including the configure fallback.
            RealmInstance realm = RealmInstance.getDefaultInstance();
            try {
            RealmBackgroundImageModel model = null;
            try {
                // Ids are read as strings. A ClassCastException means the value was stored as an
                // int, which is converted to a string, with 0 meaning no id.
                eventId = prefs.getString(key, null);
            } catch (ClassCastException ex) {
                int defaultId = prefs.getInt(key, 0);
                if (defaultId != 0) {
                    eventId = String.valueOf(defaultId);
                }
            }

            // exist selects the picture or the plain styling for modes 2 and 3; the image model is
            // loaded only when it exists.
            boolean exist = RealmBackgroundImageModel.isModelExist(realm, eventId);
            if (exist) {
                model = RealmBackgroundImageModel.getModelByEventId(realm, eventId);
            }

            if (eventId != null) {
                // When no card comes back for the stored id, the widget falls back to the
                // configure layout below.
                DateCardItem dateContentModel = DateCardUtils.toDateCardItem(RealmDateContentModel.getUnTrashModelById(realm, eventId));
                if (dateContentModel != null) {
                    final String dateText = String.valueOf(dateContentModel.getDays());
                    views.setTextViewText(R.id.days, dateText);

                    switch (mode) {
                        case 1:
                            // Small layout: day counts longer than four characters, such as
                            // "12345", shrink to text size 20.
                            if (dateText.length() > 4) {
                                views.setFloat(R.id.days, "setTextSize", 20);
                            }

                            // display title
                            views.setTextViewText(R.id.title, dateContentModel.getTitle());
                            // The small card's background drawable is chosen by isOutOfDate.
                            int imgRes = dateContentModel.isOutOfDate() ? R.drawable.card_small_bg_out :
                                    R.drawable.card_small_bg_in;
                            views.setInt(R.id.layout_bg, "setBackgroundResource", imgRes);
                            break;
                        case 2:
                        case 3:
                            // display title
                            views.setTextViewText(R.id.title, DateTextFormatter.formatCardTitle(dateContentModel, helper.appContext));
                            views.setTextViewText(R.id.datetime, helper.buildShareText(dateContentModel));

                            // Box size in pixels, used both for the square padding and for
                            // cropping the picture.
                            float boxWidth = ViewHelper.dp2px(mw);
                            float boxHeight = ViewHelper.dp2px(mh);

                            if (mode == 2) {
                                // Keep the picture area square
                                if (boxWidth > boxHeight) {
                                    // Example: a 300x200 px box gets (300-200)/2 = 50 px padding
                                    // left and right, and boxWidth becomes 200, so the crop below
                                    // uses a 200x200 square.
                                    int padding = (int) ((boxWidth - boxHeight) / 2);
                                    views.setViewPadding(2131361970, padding, 0, padding, 0);
                                    boxWidth = boxHeight;
                                } else {
                                    int padding = (int) ((boxHeight - boxWidth) / 2);
                                    views.setViewPadding(2131361970, 0, padding, 0, padding);
                                    boxHeight = boxWidth;
                                }
                            }

                            int stringLen = dateText.length();
                            // 75 stays as the size for mode 3 with four or fewer characters; the
                            // cases below override it otherwise.
                            int textSize = 75;
                            switch (mode) {
                                case 2:
                                    // Middle: a box at least 170 dp each way always uses 50.
                                    // Smaller boxes use 40 for 4 or 5 characters, 35 beyond 5 and
                                    // 50 for shorter counts, so a 150x150 box showing "1234" gets
                                    // 40.
                                    if (mw >= 170 && mh >= 170) {
                                        textSize = 50;
                                    } else if (stringLen == 4 || stringLen == 5) {
                                        textSize = 40;
                                    } else if (stringLen > 5) {
                                        textSize = 35;
                                    } else {
                                        textSize = 50;
                                    }
                                    break;
                                case 3:
                                    // Large: five characters give 70 below 220 dp wide, else 75.
                                    // Six or more give 60 below 220, 65 below 300, else 75, so mw
                                    // 250 with "123456" gives 65.
                                    if (stringLen == 5) {
                                        textSize = (mw < 220) ? 70 : 75;
                                    } else if (stringLen >= 6) {
                                        if (mw < 220) {
                                            textSize = 60;
                                        } else if (mw < 300) {
                                            textSize = 65;
                                        } else {
                                            textSize = 75;
                                        }
                                    }
                                    break;
                            }
                            views.setTextViewTextSize(R.id.days, TypedValue.COMPLEX_UNIT_SP, textSize);

                            // If exist is true but the file is missing or fails to decode, no
                            // picture or colour changes are made and the layout's own settings
                            // remain.
                            if (exist) {
                                // has image
                                if (model != null) {
                                    File file = new File(model.getPath());
                                    if (file.exists()) {
                                        views.setViewVisibility(R.id.picture, View.VISIBLE);
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                                        if (bitmap != null) {
                                            int srcWidth = bitmap.getWidth();
                                            int srcHeight = bitmap.getHeight();
                                            // Calc ratio
                                            float destRatio = boxWidth / boxHeight;
                                            float srcRatio = (float) srcWidth / srcHeight;
                                            // Calc target bitmap size
                                            int targetWidth, targetHeight;
                                            // When the bitmap is smaller than the box in either
                                            // dimension, the target keeps the source's pixels at
                                            // the box ratio instead of upscaling. Example: a
                                            // 400x200 box (ratio 2) and a 300x300 image (ratio 1)
                                            // give 300x150. Otherwise the target is exactly the
                                            // box size.
                                            if (boxWidth > srcWidth || boxHeight > srcHeight) {
                                                if (srcRatio >= destRatio) {
                                                    targetWidth = (int) (srcHeight * destRatio);
                                                    targetHeight = srcHeight;
                                                } else {
                                                    targetHeight = (int) (srcWidth / destRatio);
                                                    targetWidth = srcWidth;
                                                }
                                            } else {
                                                targetWidth = (int) boxWidth;
                                                targetHeight = (int) boxHeight;
                                            }

                                            Bitmap src = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(src);
                                            RectF dst = new RectF(0f, 0f, src.getWidth(), src.getHeight());
                                            // Calc crop rect
                                            int width, height, x = 0, y = 0;
                                            // Center crop at the box ratio: a relatively wider
                                            // source keeps full height and trims the sides, and a
                                            // taller one keeps full width and trims top and
                                            // bottom. Rect takes right and bottom edges, hence
                                            // width += x and height += y. Example: 1000x500 with
                                            // ratio 1 gives the rect (250, 0, 750, 500).
                                            if (srcRatio >= destRatio) {
                                                height = srcHeight;
                                                width = (int) (srcHeight * destRatio);
                                                x = (srcWidth - width) / 2;
                                                width += x;
                                            } else {
                                                width = srcWidth;
                                                height = (int) (srcWidth / destRatio);
                                                y = (srcHeight - height) / 2;
                                                height += y;
                                            }
                                            float px = context.getResources().getDimensionPixelSize(R.dimen.text_radius);
                                            Rect srcRect = new Rect(x, y, width, height);
                                            Paint paint = new Paint();
                                            paint.setColor(Color.WHITE);
                                            // A white rounded rectangle is drawn first; the bitmap
                                            // drawn after it with SRC_IN shows only inside that
                                            // shape, giving corners of the text_radius dimension.
                                            canvas.drawRoundRect(dst, px, px, paint);
                                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                            canvas.drawBitmap(bitmap, srcRect, dst, paint);
                                            // The decoded source is recycled once drawn; only the
                                            // cropped copy goes into the RemoteViews.
                                            bitmap.recycle();
                                            views.setImageViewBitmap(R.id.picture, src);

                                            // With a picture, backgrounds turn transparent and the
                                            // plain-background layer is hidden so the image shows
                                            // through.
                                            views.setViewPadding(R.id.title, 0, ViewHelper.dp2px(10), 0, 0);
                                            views.setInt(R.id.layout_bg, "setBackgroundColor", Color.TRANSPARENT);
                                            views.setInt(R.id.title, "setBackgroundColor", Color.TRANSPARENT);
                                            views.setInt(R.id.datetime, "setBackgroundColor", Color.TRANSPARENT);
                                            views.setViewVisibility(R.id.layout_bg_without_pic, View.INVISIBLE);

                                            // Text colour comes from the image's style sheet: 1 is
                                            // black and 0 is white; any other value leaves the
                                            // layout colours.
                                            switch (model.getStyleSheet().getTextColor()) {
                                                case 1:
                                                    views.setInt(R.id.days, "setTextColor", Color.BLACK);
                                                    views.setInt(R.id.title, "setTextColor", Color.BLACK);
                                                    views.setInt(R.id.datetime, "setTextColor", Color.BLACK);
                                                    break;
                                                case 0:
                                                    views.setInt(R.id.days, "setTextColor", Color.WHITE);
                                                    views.setInt(R.id.title, "setTextColor", Color.WHITE);
                                                    views.setInt(R.id.datetime, "setTextColor", Color.WHITE);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without an image, the picture is hidden, the plain background is
                                // shown and the resource colours apply. The title background
                                // drawable flips with isOutOfDate.
                                views.setViewVisibility(R.id.picture, View.GONE);
                                views.setViewVisibility(R.id.layout_bg_without_pic, View.VISIBLE);
                                // text color
                                views.setInt(R.id.layout_bg, "setBackgroundResource", R.drawable.bg);
                                views.setInt(R.id.days, "setTextColor", context.getResources().getColor(R.color.widget_title_color));
                                views.setInt(R.id.title, "setTextColor", context.getResources().getColor(R.color.widget_dday_color));
                                views.setInt(R.id.datetime, "setTextColor", context.getResources().getColor(R.color.widget_datetime_color));
                                // Use background color
                                views.setInt(R.id.title, "setBackgroundResource", dateContentModel.isOutOfDate() ? R.drawable.widget_bottom_normal : R.drawable.widget_bottom_reverse);
                            }

                            break;
                    }

                    // The middle layout replaces the datetime text set earlier with a date derived
                    // from the due date, repeat type and interval. When an end date exists and
                    // getIsOutOfEndDate is true, it shows a range from that date to the end date
                    // instead.
                    if (mode == 2) {
                        Date dueDate = dateContentModel.getDueDate();
                        Date endDate = dateContentModel.getEndDate();
                        int repeatType = dateContentModel.getRepeatType();
                        int repeatInterval = dateContentModel.getRepeatInterval();
                        boolean outOfDate = dateContentModel.isOutOfDate();
                        boolean outOfEndDate = dateContentModel.getIsOutOfEndDate();
                        boolean lunarCalendar = dateContentModel.isLunarCalendar();
                        Date nextDate = DateCardUtils.computeRepeatedDateFromDate(dueDate, repeatType, repeatInterval, lunarCalendar).getTime();
                        Context helperContext = helper.appContext;
                        String showDate;
                        if (endDate != null && outOfEndDate) {
                            showDate = DateTextFormatter.formatDateRangeFromDates(nextDate, endDate, outOfDate, outOfEndDate, lunarCalendar, helperContext);
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(nextDate);
                            showDate = AppHelper.formatDate(helperContext, calendar, 2, lunarCalendar);
                        }
                        views.setTextViewText(R.id.datetime, showDate);
                    }

                    // Put intent to activity
                    Intent launchIntent = new Intent(context, DetailActivity.class);
                    // NEW_TASK is required because the widget starts the activity from outside any
                    // activity; CLEAR_TOP reuses an existing DetailActivity in that task.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putInt("EventPosition", 0);
                    bundle.putString("EventId", dateContentModel.getEventId());
                    bundle.putInt("IntentFrom", 1);
                    launchIntent.putExtras(bundle);
                    // The widget id is the request code, so each widget keeps its own
                    // PendingIntent, and FLAG_CANCEL_CURRENT replaces an older one that carries a
                    // previous event id.
                    PendingIntent operation = PendingIntent.getActivity(context, appWidgetId, launchIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    views.setOnClickPendingIntent(R.id.layout_bg, operation);
                } else {
                    // A stored id with no matching card gets the configure layout, the same as a
                    // widget with no id.
                    views = createConfigureViews(context, appWidgetId);
                }
            } else {
                views = createConfigureViews(context, appWidgetId);
            }
            } finally {
                realm.close();
            }
        }

        // The locked, event and configure layouts all reach this single update call.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes each deleted widget's key so its stored event id does not outlive the widget.
        final int N = appWidgetIds.length;
        SharedPreferences prefs = getWidgetPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < N; i++) {
            editor.remove(String.valueOf(appWidgetIds[i]));
        }
        editor.apply();

        // Log
        AnalyticsLogger.logWidgetEvent("single_event_widget", "delete_widget", "delete");
    }

    /**
     * Builds the configure layout, whose tap opens SingleEventConfigureActivity with this widget
     * id in EXTRA_APPWIDGET_ID. Using the id as the request code keeps each widget's intent
     * separate, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    public static RemoteViews createConfigureViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.single_widget_no_events);
        Intent launchIntent = new Intent(context, SingleEventConfigureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launchIntent.putExtras(bundle);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrap
        PendingIntent operation = PendingIntent.getActivity(context, appWidgetId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.layout_bg, operation);
        return views;
    }

    /**
     * The same preferences file that updateWidget reads the stored event ids from.
     */
    public static SharedPreferences getWidgetPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("PreferenceWidgetSingle", Context.MODE_PRIVATE);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize redraws so the layout choice and text sizes follow the new dimensions.
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        AnalyticsLogger.logWidgetEvent("single_event_widget", "add_widget", "add");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // On a date change, every widget of the concrete provider class (getClass()) is redrawn so
        // the day counts advance.
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, getClass());
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(cn));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The helper is rebuilt with the current context before each pass over the widget ids.
        helper = new DateCardUtils(context);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
