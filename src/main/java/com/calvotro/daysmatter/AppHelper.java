package com.calvotro.daysmatter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.calvotro.clover_cloud.models.CSAlipaySuccessModel;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.ViewHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * The app's grab-bag of helpers: whole-day arithmetic on calendars, date texts, dp to pixels,
 * click listeners that drop repeated clicks, executors and the main-thread handler.
 */
public final class AppHelper {
    private static AppHelper sharedHelper;

    /** Posts to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private AppHelper() {
    }

    /** Made on first use by PurchaseManager to post the local-pro presentation. */
    public static MainThreadExecutor mainThreadExecutor;

    /** The application's handler of mark-paid answers (PayResultHandler), set at the app's start. */
    public static PaidCallback purchaseDispatcher;

    /** Hands the answer to an Alipay payment report on to the application's handler. */
    public static final PaidCallback alipayResultListener = entity -> {
        if (purchaseDispatcher != null) {
            purchaseDispatcher.onResult(entity);
        }
    };


    // --- payment members: they need CloudSyncClient, BillingManager, AlipayPayHelper, SyncPrefs ---
    /** The app's cloud client, kept at the app's start for the payment helpers. */
    public static CloudSyncClient cloudController;

    /** Keeps the cloud client; Alipay payment reports go out through it. */
    public static void bindCloudController(Context context, CloudSyncClient controller) {
        cloudController = controller;
        AlipayPayHelper.getInstance(context).payListener = controller;
    }

    /** An Alipay payment's result is stored on this device and not yet reported to the server. */
    public static boolean isAlipayAvailable(Context context) {
        if (SyncPrefs.aliResultInfo == null) {
            SyncPrefs.loadPrefs(context);
        }
        return SyncPrefs.aliResultInfo != null;
    }

    /** Reports the stored Alipay result to the server again; its answer goes to alipayResultListener. */
    public static void restoreAlipayState(Context context, CloudSyncClient controller) {
        AlipayPayHelper alipayHelper = AlipayPayHelper.getInstance(context);
        if (alipayHelper.paidCallback == null) {
            alipayHelper.paidCallback = alipayResultListener;
        }
        alipayHelper.reportAlipaySuccess(CSAlipaySuccessModel.generateModelFromJson(SyncPrefs.aliResultInfo), controller);
    }

    /** Gives the kept cloud client to the billing manager, which sends Google Play purchases through it. */
    public static void setupBillingController(BillingManager billingManager) {
        billingManager.purchaseListener = cloudController;
    }

    public static synchronized AppHelper getSharedHelper() {
        if (sharedHelper == null) {
            sharedHelper = new AppHelper();
        }
        return sharedHelper;
    }

    /**
     * Whole calendar days from `to` to `from` (from minus to), by the date only: the time of day
     * is ignored. A due date before today gives a negative count.
     */
    public static long daysBetween(Calendar from, Calendar to) {
        return (dayStartUtc(from) - dayStartUtc(to)) / 86400000L;
    }

    private static long dayStartUtc(Calendar calendar) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /**
     * The span between the due date and today (or the end date once reached) in other units, for
     * the detail card's tap cycle: years, months and weeks, each with the days left over.
     * includeDueDay counts the due day too.
     */
    public static ArrayList<String> getDaysTexts(Context context, Calendar dueDate, Calendar endDate, boolean includeDueDay) {
        Calendar today = Calendar.getInstance();
        Calendar other = endDate != null && daysBetween(endDate, today) <= 0 ? endDate : today;
        Calendar from = daysBetween(dueDate, other) < 0 ? dueDate : other;
        Calendar to = from == dueDate ? other : dueDate;
        long days = daysBetween(to, from) + (includeDueDay ? 1 : 0);
        // Whole months on the calendar, then the days left over.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        Calendar mark = (Calendar) from.clone();
        mark.add(Calendar.MONTH, months);
        if (months > 0 && daysBetween(to, mark) < 0) {
            months--;
            mark = (Calendar) from.clone();
            mark.add(Calendar.MONTH, months);
        }
        long restDays = daysBetween(to, mark) + (includeDueDay ? 1 : 0);
        ArrayList<String> texts = new ArrayList<>();
        texts.add(context.getString(R.string.date_calculate_years, months / 12, months % 12, restDays));
        texts.add(context.getString(R.string.date_calculate_months, months, restDays));
        texts.add(context.getString(R.string.date_calculate_weeks, days / 7, days % 7));
        return texts;
    }

    /** Sets the calendar to the start of its day. */
    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The date in the style its caller names, in the device's locale: 3, 4 and 5 the year's,
     * month's and day's digits (History's date), 6 with the time of day (the last sync), 10
     * month.day, any other the long date. A lunar date gives its lunar text (10: month and day).
     */
    public static String formatDate(Context context, Calendar date, int style, boolean isLunar) {
        if (isLunar) {
            LunarCalendar lunar = new LunarCalendar(date);
            return style == 10 ? lunar.getMonthName() + LunarCalendar.getDayName(lunar.day) : lunar.toString();
        }
        switch (style) {
            case 3:
                return new SimpleDateFormat("yyyy", Locale.getDefault()).format(date.getTime());
            case 4:
                return new SimpleDateFormat("MM", Locale.getDefault()).format(date.getTime());
            case 5:
                return new SimpleDateFormat("dd", Locale.getDefault()).format(date.getTime());
            case 6:
                return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(date.getTime());
            case 10:
                return new SimpleDateFormat("MM.dd", Locale.getDefault()).format(date.getTime());
            default:
                return DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime());
        }
    }

    /** The locale's short date, or the lunar date. */
    public static String formatDateShort(Context context, Calendar date, boolean isLunar) {
        if (isLunar) {
            return new LunarCalendar(date).toString();
        }
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxAlt(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxFromInt(int dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return ViewHelper.getScreenWidth(context);
    }

    public static int parseHexColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /**
     * The drawable with its corners rounded by radius template units (3 px each, as
     * ElementRenderer.toPx): a colour becomes a rounded GradientDrawable, a bitmap a
     * RoundedBitmapDrawable; others and a zero radius come back unchanged.
     */
    public static Drawable roundCornersDrawable(Drawable drawable, int radius) {
        if (radius == 0 || drawable == null) {
            return drawable;
        }
        int radiusPx = radius * 3;
        if (drawable instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setShape(GradientDrawable.RECTANGLE);
            rounded.setCornerRadius(radiusPx);
            rounded.setColor(((ColorDrawable) drawable).getColor());
            return rounded;
        } else if (drawable instanceof BitmapDrawable) {
            return new RoundedBitmapDrawable(((BitmapDrawable) drawable).getBitmap(), radiusPx, 0);
        }
        return drawable;
    }

    /**
     * A copy of bitmap over a blurred shadow of its shape in color (black when transparent), moved
     * by dx, dy; the result grows by the offset and by blurRadius on each side.
     */
    public static Bitmap addGlowShadow(Bitmap bitmap, int dx, int dy, int blurRadius, int color) {
        if (bitmap == null) {
            return null;
        }
        if (color == Color.TRANSPARENT) {
            color = Color.BLACK;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + dx + blurRadius * 2,
                bitmap.getHeight() + dy + blurRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint blurPaint = new Paint();
        if (blurRadius > 0) {
            blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
        int[] offset = new int[2];
        Bitmap shadow = bitmap.extractAlpha(blurPaint, offset);
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(color);
        canvas.drawBitmap(shadow, dx, dy, shadowPaint);
        shadow.recycle();
        canvas.drawBitmap(bitmap, -offset[0], -offset[1], null);
        return result;
    }

    /**
     * The share image of a card: bitmap centred on a white sheet with a margin of a twelfth of its
     * width on every side, so its rounded corners show against the background.
     */
    public static Bitmap composeShareImage(Context context, Bitmap bitmap) {
        int margin = bitmap.getWidth() / 12;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + margin * 2,
                bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, margin, margin, null);
        return result;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static long msToSeconds(long millis) {
        return millis / 1000L;
    }

    /** Opens the system picker for an image; the result comes back to onActivityResult under requestCode. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** A link of a presentation: web pages through opener (the app's web screen), other links with the app that takes them. */
    public static void dealWithUrl(Context context, String url, kotlin.jvm.functions.Function1<String, kotlin.Unit> opener) {
        if (url.startsWith("http")) {
            opener.invoke(url);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** A click coming too soon after the previous one is dropped. */
    public static void setThrottledClickListener(View view, View.OnClickListener listener) {
        ViewHelper.setOnClickListenerWithoutDuplicate(view, listener);
    }

    public static void setSafeClickListener(View view, View.OnClickListener listener) {
        ViewHelper.setOnClickListenerWithoutDuplicate(view, listener);
    }

    /**
     * Slides a popup in from the edge it is anchored to (TOP: from above, BOTTOM: from below) and
     * shows it; reverse() slides it back out. Used by the local-pro popup (PopupDismissRunnable,
     * PopupDismissAction).
     */
    public static ValueAnimator createSlideAnimator(final View view, AnchorPosition position) {
        float from = position == AnchorPosition.TOP ? -view.getHeight() : view.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(from, 0f);
        animator.setDuration(300L);
        animator.addUpdateListener(animation -> {
            view.setTranslationY((Float) animation.getAnimatedValue());
            view.setVisibility(View.VISIBLE);
        });
        return animator;
    }

    /** Sets every event's reminders again from the alarm settings just saved, off the main thread. */
    public static void runOnBackground(Context context) {
        com.calvotro.daysmatter.utils.AlarmHelper.setAllAlarm(context);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The app's usage events are recorded in its analytics session and go to the debug log; params may be null. */
    public static void trackEvent(String category, String action, String label, Map<String, String> params) {
        AnalyticsRegistry.getProvider().recordEvent(category, action, label, params);
        if (Logger.isDebug) {
            Logger.logMessage("AppHelper", category + "/" + action + "/" + label + (params == null ? "" : " " + params));
        }
    }

    /** A usage event filed under a group (e.g. "widget"); params may be null. */
    public static void trackCategorizedEvent(String group, String category, String action, String label, Map<String, String> params) {
        trackEvent(category, group + "." + action, label, params);
    }

    public static void trackMainEvent(String category, String action, String label, Map<String, String> params) {
        trackEvent(category, action, label, params);
    }

    public static Executor getBackgroundExecutor() {
        return CSThreadpoolExecutorHelper.getInstance();
    }

    public static Executor getCachedExecutor() {
        return CSThreadpoolExecutorHelper.getInstance();
    }

    public static Executor getExecutor() {
        return CSThreadpoolExecutorHelper.getInstance();
    }

    public static Executor getTaskExecutor() {
        return CSThreadpoolExecutorHelper.getInstance();
    }

    public static Executor mainExecutor() {
        return CSThreadpoolExecutorHelper.getMainThreadInstance();
    }

    /** Opens the link in whichever app views it. */
    public static void openUrlByIntent(Context context, android.net.Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Writes a model in the caller's open transaction; with putInSyncQueue the saved copy also goes
     * to cloud sync.
     */
    public static void updateEntity(Context context, RealmInstance realm, Object model, boolean putInSyncQueue) {
        realm.insertOrUpdate(model);
        if (putInSyncQueue) {
            AppUtils.uploadCloudData(context, realm, java.util.Collections.singletonList(model));
        }
    }

    /** The caller's class and method, for the billing log; only worked out when debugging. */
    public static String getCallerTrace(Object caller) {
        if (!Logger.isDebug) {
            return null;
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String where = trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() : "";
        Logger.logMessage("AppHelper", caller.getClass().getSimpleName() + " at " + where);
        return where;
    }

    public static void logThrowable(Throwable t) {
        if (Logger.isDebug) {
            t.printStackTrace();
        }
    }

    /** The app's cache file of that name (a picked avatar waits there for its crop and upload). */
    public static java.io.File getCacheImageFile(String name, Context context) {
        return new java.io.File(context.getCacheDir(), name + ".jpg");
    }
}
