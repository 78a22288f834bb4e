/*
 * PopupWindow that dims the activity behind it while shown. Each show call adds a black ImageView
 * overlay to the activity's decor view and animates the overlay's alpha from 0 to dimAmount over
 * 300 ms. Dismiss runs the reverse animation, and PopupRemoveListener takes the overlay out when
 * that animation ends. The background drawable is kept in a field and handed to the platform only
 * while the popup is outside-touchable. Content views get a back-key listener that dismisses the
 * popup.
 */
package com.calvotro.daysmatter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class FadingPopupWindow extends PopupWindow {

    /**
     * Peak dim as a 0–1 fraction; setDimAlpha scales it by 240, so 0.6 gives an image alpha of 144
     * out of 255.
     */
    public float dimAmount = 0.6f;
    /**
     * Overlay made by createFadeInAnimator; the field keeps referencing it even after the overlay
     * is removed from the decor view.
     */
    public ImageView dimView;
    public Context context;
    public Drawable backgroundDrawable;

    public FadingPopupWindow(Context context) {
        super();
        this.context = context;
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        this.setFocusable(false);
    }

    /**
     * With no overlay yet, the value goes to the host window's own alpha, which fades the whole
     * activity window; the host activity is found from the popup's context.
     */
    public static void setDimAlpha(FadingPopupWindow popup, float alpha) {
        if (popup.dimView == null) {
            Context ctx = popup.context;
            Activity activity = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the context may be a com.android.internal.policy.DecorContext
                // instead of the activity. Its private mPhoneWindow field is read by reflection,
                // and that window's getContext result is taken as the activity. Reflection
                // failures are only printed.
                if (ctx.getClass().getName().contains("com.android.internal.policy.DecorContext")) {
                    try {
                        Field windowField = ctx.getClass().getDeclaredField("mPhoneWindow");
                        windowField.setAccessible(true);
                        Object phoneWindow = windowField.get(ctx);

                        activity = (Activity) phoneWindow.getClass().getMethod("getContext").invoke(phoneWindow);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity = (Activity) ctx;
                }
            } else {
                activity = (Activity) ctx;
            }

            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        } else {
            // Image alpha is an int from 0 to 255, so the fraction is scaled by 240: alpha 0.3
            // gives 72, and the default peak of 0.6 gives 144.
            popup.dimView.setAlpha((int) (alpha * 240));
        }
    }

    /**
     * Each call removes the previous overlay, adds a fresh full-window one to the decor view and
     * replaces dimView; the caller must start the returned animator.
     */
    public final ValueAnimator createFadeInAnimator() {
        // The context must be an Activity here.
        Window window = ((Activity) this.context).getWindow();

        if (this.dimView != null && this.dimView.getParent() != null) {
            ((ViewGroup) this.dimView.getParent()).removeView(this.dimView);
        }
        this.dimView = new ImageView(this.context);
        dimView.setImageResource(com.calvotro.clover_app.R.color.black_dark);
        // The overlay starts fully transparent, so adding it shows nothing before the first
        // animation frame.
        dimView.setImageAlpha(0);

        ViewGroup decorView = (ViewGroup) window.getDecorView();

        decorView.addView(this.dimView);

        // Runs from 0 to dimAmount (0.6 by default) over the 300 ms set below.
        ValueAnimator animator = ValueAnimator.ofFloat(0, dimAmount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setDimAlpha(FadingPopupWindow.this, value);
            }
        });
        animator.setDuration(300);

        return animator;
    }

    @Override
    public void dismiss() {
        // The window closes at once; only the dim overlay fades afterwards, from dimAmount back to
        // 0.
        super.dismiss();

        ValueAnimator animator = ValueAnimator.ofFloat(this.dimAmount, 0);
        animator.addUpdateListener(new DimUpdateListener(this));
        animator.addListener(new PopupRemoveListener(this));
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void setContentView(View contentView) {
        // A null view is ignored and leaves the previous content in place.
        if (contentView != null) {
            // A 0,0 spec is UNSPECIFIED in both directions, so the view gets its natural measured
            // size before the WRAP_CONTENT popup takes it.
            contentView.measure(0, 0);
            super.setContentView(contentView);
            // The content must be focusable for the back-key listener below to receive keys.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new BackKeyListener(this));
        }
    }

    public final void detachContentView() {
        // Removes every child of the content view's current parent, not just the content view, so
        // the view has no parent when the next show adds it again.
        if (this.getContentView() != null && this.getContentView().getParent() != null) {
            ((ViewGroup) this.getContentView().getParent()).removeAllViews();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        // Re-runs setOutsideTouchable with the current setting, so the new drawable is applied or
        // held back straight away.
        this.setOutsideTouchable(this.isOutsideTouchable());
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);

        Drawable bg = null;
        // Only an outside-touchable popup gets a background. When none was set, a transparent
        // ColorDrawable(0) is made and kept; otherwise null is passed.
        if (touchable) {
            if (backgroundDrawable == null) {
                backgroundDrawable = new ColorDrawable(0);
            }
            bg = backgroundDrawable;
        }
        super.setBackgroundDrawable(bg);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Clears the content's old parent before the platform show, then starts the fade-in; the
        // other drop-down overloads use the same order.
        this.detachContentView();
        super.showAsDropDown(anchor);
        this.createFadeInAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.detachContentView();
        super.showAsDropDown(anchor, xoff, yoff);
        this.createFadeInAnimator().start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        this.detachContentView();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        this.createFadeInAnimator().start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            // Showing is skipped when the context is not an Activity or the activity is finishing.
            // Any exception from the show or the fade-in is swallowed.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                super.showAtLocation(parent, gravity, x, y);
                this.createFadeInAnimator().start();
            }
        } catch (Exception e) {

        }
    }
}
