package com.calvotro.clover_common;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * View helpers of the maker's common library: dp to pixels, screen sizes, and a click listener
 * that ignores a second click arriving too soon after the first.
 */
public final class ViewHelper {
    /** Clicks closer together than this are dropped. */
    public static final long CLICK_INTERVAL_MILLIS = 500L;

    private ViewHelper() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The height the app's window gets, without the system bars. */
    public static int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setOnClickListenerWithoutDuplicate(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime < CLICK_INTERVAL_MILLIS) {
                    return;
                }
                lastClickTime = now;
                listener.onClick(v);
            }
        });
    }

    /** Checks, as the generated bindings do, that an included view is there; it keeps nothing. */
    public static void prepare(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
    }

    public static void initialize(View view) {
        prepare(view);
    }
}
