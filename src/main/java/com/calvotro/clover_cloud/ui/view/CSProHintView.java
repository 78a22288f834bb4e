/*
 * Shows a promotional banner whose layout follows the sync status from CloudSyncManager. Status 0
 * inflates an upgrade prompt with an animated icon, 1 a pro hint with an image inside its text,
 * and 2 a bound pro card. updateView builds the layout for the current status, wires its click
 * listener, masks its background when a UIController is set, and starts the star animations;
 * clearViews tears these down. setUIController always rebuilds, while refreshIfStateChanged
 * rebuilds only when the status differs from currentState.
 */
package com.calvotro.clover_cloud.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.calvotro.clover_cloud.R;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.CloudSyncManager;
import com.calvotro.daysmatter.HintPopupClickListener;
import com.calvotro.daysmatter.HintPopupDisplayListener;
import com.calvotro.daysmatter.HintWindowClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CSProHintView extends LinearLayout {

    /**
     * Starts at 0, so refreshIfStateChanged builds nothing while the status stays 0 unless
     * updateView has already run.
     */
    public int currentState = 0;
    /**
     * Star animators from the latest build, kept so that clearViews can cancel them.
     */
    public List<Animator> starAnimators;
    public ImageView backgroundView;
    public Animator iconAnimator;
    public UIController uiController;
    public View currentView;

    public CSProHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getCurrentSate() {
        return CloudSyncManager.getSyncStatus((Application) getContext().getApplicationContext());
    }

    /**
     * Stops the old view's animations and clears the background image. starAnimators, iconAnimator
     * and currentView keep their references until the next updateView replaces them.
     */
    public void clearViews() {
        removeAllViews();
        if (starAnimators != null) {
            for (Animator animator : starAnimators)
                animator.cancel();
        }

        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        if (backgroundView != null) {
            backgroundView.setImageBitmap(null);
            backgroundView = null;
        }
    }

    /**
     * 状态改变时重建视图
     */
    public void refreshIfStateChanged() {
        int status = getCurrentSate();
        if (currentState != status) {
            clearViews();
            updateView();
            // updateView already stored a fresh status; this assignment overwrites it with the
            // value compared above, so if the status changed in between, the next call rebuilds
            // again.
            currentState = status;
        }
    }

    public UIController getUIController() {
        return uiController;
    }

    /**
     * Has no methods; only whether a controller is set matters, because a set controller switches
     * on the status 0 images and text and the masked background.
     */
    public interface UIController { }

    /**
     * 升级点击事件
     */
    public interface OnUpgradeClickListener {
        void onUpgradeClick(PopupWindow popupWindow);
    }

    public OnUpgradeClickListener upgradeClickListener;

    public void setOnUpgradeClickListener(OnUpgradeClickListener listener) {
        upgradeClickListener = listener;
    }

    public CSProHintView setUIController(UIController uiController) {
        this.uiController = uiController;
        clearViews();
        updateView();
        return this;
    }

    public final void updateView() {
        // Only status 0 fixes a height, 130dp in pixels; the other states wrap their content.
        int height = LayoutParams.WRAP_CONTENT;
        currentState = getCurrentSate();
        switch (currentState) {
            case 0:
                currentView = LayoutInflater.from(getContext())
                        .inflate(R.layout.cs_include_upgrade_before, null);
                int maxHeight = AppHelper.dpToPxAlt(130);
                height = maxHeight;
                TextView shareButton = currentView.findViewById(R.id.button_share);
                ImageView iconImage = currentView.findViewById(R.id.image_icon);
                ImageView titleImage = currentView.findViewById(R.id.image_title);
                TextView hintText = currentView.findViewById(R.id.text_hint);
                if (uiController != null) {
                    titleImage.setImageDrawable(getContext().getDrawable(R.drawable.cs_upgrade_title));
                    iconImage.setImageDrawable(getContext().getDrawable(2131231210));
                    hintText.setText(getContext().getString(2131886663));
                }

                // 启动动画
                iconAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.cs_anim_upgrade_icon);
                iconAnimator.setTarget(iconImage);
                iconAnimator.start();
                AppHelper.setSafeClickListener(currentView, new HintPopupDisplayListener(CSProHintView.this));
                break;
            case 1:
                currentView = LayoutInflater.from(getContext())
                        .inflate(R.layout.cs_include_upgrade_done_unbind, null);
                TextView contentText = currentView.findViewById(R.id.text_hint);
                String textContent = getContext().getString(R.string.cs_pro_local_hint);

                Drawable banner = getContext().getResources().getDrawable(R.drawable.cs_ic_pro_banner);
                // ImageSpan draws using the drawable's bounds, so those bounds are set to its
                // intrinsic size first.
                banner.setBounds(0, 0, banner.getIntrinsicWidth(), banner.getIntrinsicHeight());
                // The image replaces the first three-letter "pro" in the text; for example, in "Go
                // pro now", indexOf gives 3 and the span covers indices 3 to 6.
                int start = textContent.indexOf("pro");
                SpannableString textSpan = new SpannableString(textContent);
                textSpan.setSpan(new ImageSpan(banner, ImageSpan.ALIGN_CENTER),
                        start, start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(textSpan);
                AppHelper.setSafeClickListener(currentView, new HintWindowClickListener(this));
                break;
            case 2:
                currentView = LayoutInflater.from(getContext())
                        .inflate(R.layout.cs_include_upgrade_done_bound, null);
                AppHelper.setSafeClickListener(currentView, new HintPopupClickListener(this));
                break;
        }

        // 设置背景
        backgroundView = currentView.findViewById(R.id.background);

        if (uiController != null) {
            // default use mask
            backgroundView.setBackground(new BannerBackgroundDrawable(getContext(),
                    currentState,
                    getContext().getDrawable(2131231342)));
        }

        // 启动星星闪烁
        starAnimators = new ArrayList<>();

        Random random = new Random();
        AnimatorSet starAnimator;
        // Resolves ids star1 to star3 by name, so a layout may contain any subset of them; a
        // missing star is skipped, and each star found starts after a random delay of 0 to 999 ms.
        for (int i = 1; i <= 3; i++) {
            // 关联id
            int idRes = this.getResources().getIdentifier("star" + i, "id",
                    this.getContext().getPackageName());
            ImageView star = currentView.findViewById(idRes);
            if (star == null) continue;
            starAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.getContext(), R.animator.cs_animator_star);
            starAnimator.setTarget(star);
            // 随机设置开始时间
            starAnimator.setStartDelay(random.nextInt(1000));
            starAnimator.start();
            starAnimators.add(starAnimator);
        }
        // 移除之前的所有子视图
        removeAllViews();

        // 添加新的视图
        addView(currentView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Masks a status-specific background with a white rounded rectangle: status 2 and status 1
     * load their own shapes, and any other status uses the drawable passed in. The background is
     * drawn into maskBitmap on each bounds change, then composited with SRC_IN so that only pixels
     * inside the rounded rectangle remain.
     */
    public static class BannerBackgroundDrawable extends Drawable {
        public BannerBackgroundDrawable(Context context, int status, Drawable bannerBackground) {
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            switch (status) {
                case 2:
                    drawable = context.getResources().getDrawable(R.drawable.shape_after_bound_pro_banner_bg);
                    break;
                case 1:
                    drawable = context.getResources().getDrawable(R.drawable.cs_bg_pro_banner_unbind);
                    break;
                default:
                    drawable = bannerBackground;
            }
        }

        public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        public final RectF rect = new RectF();
        public Bitmap maskBitmap;
        public final Paint paint = new Paint();
        public Drawable drawable;
        public final float cornerRadius = AppHelper.dpToPxAlt(8);
        public Rect bounds;

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            String message = "onBoundsChange: " + bounds;
            rect.set(0, 0, bounds.width() - 0, bounds.height() - 0);
            drawable.setBounds(bounds);
            this.bounds = bounds;
            maskBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            drawable.draw(maskCanvas);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Depends on onBoundsChange having run, because only it sets bounds and maskBitmap. The
         * saved layer confines the SRC_IN blend to the rounded rectangle, and clearing the
         * xfermode afterwards keeps the next rectangle drawing normally.
         */
        @Override
        public void draw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, bounds.width(), bounds.height(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layer);
        }
    }

}
