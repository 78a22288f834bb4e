/*
 * A share prompt whose whole setup depends on AppPrefs.preferenceShared when initView reads it. If
 * that flag is true, the view hides itself. Otherwise it starts three star animators with random
 * delays and a lock animator, and its button calls ShareHelper and then an optional listener. Its
 * background is a drawable that shows the share icon clipped to a white rounded rectangle.
 * pauseAnim and resetAnim cancel and restart the animators. clearAnim removes the content.
 * refreshState rebuilds the view once, when the flag turns true after it had been false.
 */
package com.calvotro.daysmatter.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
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
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.calvotro.daysmatter.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareLockView extends LinearLayout {

    public View contentView;
    public List<Animator> starAnimators;
    public Animator lockAnimator;
    /**
     * Copy of AppPrefs.preferenceShared taken in initView. When true, pauseAnim and resetAnim
     * return at once.
     */
    public Boolean shareLocked;
    public ImageView shareImage;

    public OnShareClicked shareClickListener;

    public ShareLockView(Context context) {
        super(context);
        initView();
    }

    public ShareLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        shareLocked = AppPrefs.preferenceShared;
        // The layout is inflated with no parent, so its own root layout params are dropped. The
        // params given to addView below set the size.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_lock_share, null);
        if (shareLocked) {
            setVisibility(GONE);
        } else {
            setUnSharedView(contentView);
        }
        // Clearing first means a second initView call, from refreshState, replaces the content
        // instead of adding a second copy.
        removeAllViews();
        // Full width, with a fixed height from ViewHelper.dp2px(130f).
        addView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewHelper.dp2px(130f)));
    }

    private void setUnSharedView(View v) {
        TextView shareButton = (TextView) v.findViewById(R.id.component_lock_share_button);
        shareImage = (ImageView) v.findViewById(R.id.component_lock_share_bg);
        ImageView lockImage = (ImageView) v.findViewById(R.id.component_lock_share_lock);
        ImageView star;
        RoundedDrawable xfermodeIcon = new RoundedDrawable(getContext());
        // The rounded drawable is set as the background, not the image. clearAnim clears only the
        // image bitmap.
        shareImage.setBackground(xfermodeIcon);
        starAnimators = new ArrayList<>();
        Random rand = new Random();
        // The layout must define ids star1, star2 and star3. They are looked up by name at
        // runtime, not through R.id.
        for (int i = 1; i <= 3; i++) {
            star = (ImageView) v.findViewById(getResources().getIdentifier(
                            "star" + i, "id", getContext().getPackageName()));
            AnimatorSet starAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.star);
            starAnimator.setTarget(star);
            // Each star gets its own AnimatorSet with a start delay from 0 to 999 ms, so the three
            // stars do not move in step.
            starAnimator.setStartDelay(rand.nextInt(1000));
            starAnimator.start();
            starAnimators.add(starAnimator);
        }

        lockAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.lock);
        lockAnimator.setTarget(lockImage);
        lockAnimator.start();

        // The share action always runs first. The listener is told afterwards, and only if one has
        // been set.
        shareButton.setOnClickListener(view -> {
            ShareHelper.share(getContext());
            if (shareClickListener != null) {
                shareClickListener.onShareClicked();
            }
        });
    }

    // 清空动画
    public void clearAnim () {
        // This tears the content down. It cancels the animators but keeps them in their fields,
        // and it drops the shareImage reference after clearing its bitmap.
        removeAllViews();
        if (starAnimators != null) {
            for (Animator animator : starAnimators) {
                animator.cancel();
            }
        }
        if (lockAnimator != null) {
            lockAnimator.cancel();
        }
        if (shareImage != null) {
            shareImage.setImageBitmap(null);
            shareImage = null;
        }
    }

    // 暂停动画
    public void pauseAnim() {
        // When the view is hidden because sharing is done, there is nothing to pause.
        if (shareLocked) {
            return;
        }
        if (starAnimators != null) {
            for (Animator animator : starAnimators) {
                // cancel stops each animation where it is rather than pausing it, so resetAnim
                // starts it again from the beginning. The stars keep their random start delays.
                animator.cancel();
            }
        }
        if (lockAnimator != null) {
            lockAnimator.cancel();
        }
    }

    // 重新设置
    public void resetAnim() {
        if (shareLocked) {
            return;
        }
        if (starAnimators != null) {
            for (Animator animator : starAnimators) {
                animator.start();
            }
        }
        if (lockAnimator != null) {
            lockAnimator.start();
        }
    }

    public void refreshState() {
        // Only the change from unshared to shared rebuilds the view. After that, shareLocked is
        // true and later calls do nothing.
        if ((!shareLocked) && AppPrefs.preferenceShared) {
            initView();
            shareLocked = true;
        }
    }

    /**
     * Drawable that shows a share icon clipped to a white rounded rectangle. The icon is first
     * drawn into an offscreen mask bitmap, and that mask is then composited onto the rectangle.
     */
    public static class RoundedDrawable extends Drawable {
        final public int margin;
        public PorterDuffXfermode xfermode;
        final public float radius;
        final public Paint paint;
        final public RectF contentRect = new RectF();
        public Rect bounds;
        public Bitmap maskBitmap;
        public Drawable iconDrawable;

        public RoundedDrawable(Context context) {
            // With SRC_IN, the drawn bitmap shows only where the rounded rectangle already has
            // coverage, so the icon gets the rectangle's rounded corners.
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            margin = 0;
            radius = ViewHelper.dp2px(8f);
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint .setAntiAlias(true);
            iconDrawable = context.getResources().getDrawable(R.drawable.share_icon);
        }

        @Override
        public void draw(final Canvas canvas) {
            // Drawing into a separate layer makes SRC_IN combine with the rectangle alone, not
            // with whatever is behind the view. Both bounds and maskBitmap come from
            // onBoundsChange, so this needs bounds to be set first.
            final int saved = canvas.saveLayer(0, 0, bounds.width(), bounds.height(), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(contentRect, radius, radius, paint);
            // The xfermode is set only for the mask draw and then reset, so the rectangle on the
            // next draw is painted normally.
            paint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }

        public final void drawIcon(Canvas canvas, Paint paint) {
            // Draws the icon stretched to the bounds given to it in onBoundsChange.
            iconDrawable.draw(canvas);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            contentRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            iconDrawable.setBounds(bounds);
            this.bounds = bounds;
            // A new mask of exactly the bounds size is made on each bounds change. createBitmap
            // throws if the width or height is zero.
            maskBitmap = Bitmap.createBitmap(bounds.width(),
                    bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            drawIcon(canvas, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }

    /**
     * Called after ShareHelper.share when the share button is tapped.
     */
    public interface OnShareClicked {
        void onShareClicked();
    }

    public void setOnShareClickListener(OnShareClicked click) {
        shareClickListener = click;
    }

}
