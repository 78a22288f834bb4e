/*
 * Pull-down-to-add container. Dragging the avatar view down moves a floating ring indicator with
 * it, fills the ring as the pull nears a threshold, and a release past the threshold calls
 * onDragChecked before the view slides back to minTop. onInterceptTouchEvent hands a downward
 * vertical move to ViewDragHelper only while the drag view is at its top. DragCallbackImpl then
 * clamps the motion, drives the ring, the tip text and the icon pulse, and springs the view back.
 * dragState keeps the pulse to one start per pass over the threshold and the add call to one per
 * release, while computeScroll and onLayout keep the drag offset across settling and relayouts.
 */
package com.calvotro.daysmatter.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import androidx.customview.widget.ViewDragHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.TopOffsetUpdater;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.HashMap;

public class DragToAddLayout extends RelativeLayout {

    /**
     * dragState values: UNDEFINED below the threshold, DRAG_ACTIVATED while the pulse runs,
     * DRAG_IGNORED after the pulse ends, and ANIM_COMPLETED once a release has fired the add.
     */
    private static final int STATE_UNDEFINED = 0;
    private static final int STATE_DRAG_IGNORED = 1;
    private static final int STATE_DRAG_ACTIVATED = 2;
    private static final int STATE_ANIM_COMPLETED = 3;

    public ArcView arcView;
    public ViewDragHelper dragHelper;
    public View floatingView;
    public ImageView iconView;
    /**
     * Resting top of the drag view; clamping keeps the view at or below it, and a release slides
     * back to it.
     */
    public int minTop;
    public OnDragListener dragListener;
    public float touchDownX;
    public float touchDownY;
    public float deltaX;
    public float deltaY;

    public View dragView;
    public boolean enableDrag = true;
    public boolean enableResponse = true;
    public float dragProgress;
    public TextView tipView;
    public ValueAnimator scaleAnimator;
    public int dragState = STATE_UNDEFINED;
    /**
     * Top of the drag view recorded when settling stops; onLayout shifts the view by it after the
     * children are laid out.
     */
    public int dragOffset = 0;

    public DragToAddLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // A sensitivity of 1.0 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(DragToAddLayout.this, 1.F, new DragCallbackImpl());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        configuration.getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // continueSettling advances the slide started in onViewReleased and requests a redraw each
        // frame; once it stops, the resting top is saved in dragOffset.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else {
            dragOffset = dragView.getTop();
        }
    }

    public OnDragListener getOnDragListener() {
        return dragListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // setDragView posts a TopOffsetUpdater on the drag view, so it runs on a later pass of the
        // main loop.
        setDragView(findViewById(R.id.iv_avatar));
        floatingView = findViewById(R.id.av_icons);
        arcView = findViewById(R.id.circle);
        tipView = findViewById(R.id.tv_tip_append);
        iconView = findViewById(R.id.iv_icon);

        // The ring's icon is the add drawable, which fills in step with the ring.
        arcView.setBitmapIconResourse(R.drawable.ic_add_white_24dp);
        // Pulse that scales the icon 1 → 1.1 → 1 over 300 ms; when it ends the state becomes
        // DRAG_IGNORED, so it will not restart until progress drops below the threshold.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleValue = (float) animation.getAnimatedValue();
                iconView.setScaleX(scaleValue);
                iconView.setScaleY(scaleValue);
            }
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                iconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dragState = STATE_DRAG_IGNORED;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleAnimator.setDuration(300L);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // With responses off, every touch is intercepted and onTouchEvent returns false for it, so
        // neither the children nor this layout handle the gesture.
        if (!enableResponse) {
            return true;
        }
        boolean shouldIntercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                try {
                    // The down event is fed to the helper here so it has the start point if a
                    // later move is intercepted; any exception is sent to Crashes.trackError
                    // instead of propagating.
                    dragHelper.processTouchEvent(ev);
                } catch (Exception e) {
                    HashMap<String, String> properties = new HashMap<String, String>() {
                        {
                            put("Page", "DragToAddLayout");
                        }
                    };
                    Crashes.trackError(e, properties, null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. a down at (100,200) and a move to (110,260) give deltaY 60 > deltaX 10 with
                // a downward move, so the move is intercepted if the drag view cannot scroll up.
                deltaX = Math.abs(ev.getX() - touchDownX);
                deltaY = Math.abs(ev.getY() - touchDownY);
                // intercept only a downward vertical drag while the drag view is scrolled to its top
                shouldIntercept = deltaY > deltaX && !dragView.canScrollVertically(-1) && ev.getY() - touchDownY > 0;
                break;
            default:
                break;
        }
        if (enableDrag && shouldIntercept) {
            // The helper still applies its own slop check before capturing.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dragView.offsetTopAndBottom(dragOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableResponse) {
            return false;
        }
        // Returning true even when drag is off keeps the rest of the gesture coming to this
        // layout.
        if (enableDrag) {
            try {
                dragHelper.processTouchEvent(ev);
            } catch (Exception e) {
                HashMap<String, String> properties = new HashMap<String, String>() {
                    {
                        put("Page", "DragToAddLayout");
                    }
                };
                Crashes.trackError(e, properties, null);
                // After an exception, the helper drops the gesture in progress.
                dragHelper.cancel();
            }
        }
        return true;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
        dragView.post(new TopOffsetUpdater(this));
    }

    public DragToAddLayout setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
        return this;
    }

    public DragToAddLayout setEnableResponse(boolean enableResponse) {
        this.enableResponse = enableResponse;
        return this;
    }

    public DragToAddLayout setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
        return this;
    }

    public interface OnDragListener {
        /** Released past the threshold: the add action. */
        void onDragChecked();

        /** Called while the view is dragged (true) and when it is released (false). */
        void onStartDrag(boolean isActive);
    }

    public class DragCallbackImpl extends ViewDragHelper.Callback {

        /**
         * dragEdge is a distance from a dimension resource that sets where the ring reaches full
         * progress and is reported as the vertical drag range.
         */
        public int dragEdge;
        public int maxTop;

        public DragCallbackImpl() {
            dragEdge = getResources().getDimensionPixelSize(R.dimen.daysmatter_drag_edge);
            // Built in the layout's constructor, while minTop still holds its default 0, so maxTop
            // works out to 1.2 × dragEdge.
            maxTop = (int) (minTop + dragEdge * 1.2);
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drag view can be captured; other children are never dragged.
            return child == dragView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // onStartDrag(true) fires on every clamped move, not only at the start.
            if (dragListener != null) {
                dragListener.onStartDrag(true);
            }
            // Movement is damped. The view follows 80% of the finger's step and is held at or
            // below minTop, and past maxTop it follows only 30%. E.g. from top 100 toward 150 it
            // gives 100 + 50 × 0.8 = 140, or 100 + 50 × 0.3 = 115 if 140 exceeds maxTop.
            double topBound = child.getTop() + (top - child.getTop()) * 0.8;
            int min = (int) topBound;
            if (min < minTop) {
                min = minTop;
            }
            if (min > maxTop) {
                topBound = child.getTop() + (top - child.getTop()) * 0.3;
                min = (int) topBound;
            }
            return min;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper count vertical motion as draggable when it decides
            // whether to capture.
            return dragEdge;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // top becomes the distance pulled below minTop, and the floating indicator is
            // translated by that same amount.
            top -= minTop;
            floatingView.setTranslationY(top);
            invalidate();

            int percentAnchor = ViewHelper.dp2px(40);
            // Progress starts after a 40dp dead zone and reaches 1 at 90% of the rest of dragEdge.
            // E.g. with 40dp = 120px and dragEdge = 420px, a pull of 390px gives (390 − 120) /
            // (300 × 0.9) = 1.0, a full 360° ring.
            dragProgress = (top - percentAnchor) / ((dragEdge - percentAnchor) * 0.9f);
            if (dragProgress > 0F) {
                arcView.setCurrentAngle((int) (360 * dragProgress));
            } else {
                arcView.setCurrentAngle(0);
            }
            arcView.invalidate();

            if (dragProgress >= 1F) {
                if (dragState == STATE_UNDEFINED) {
                    dragState = STATE_DRAG_ACTIVATED;
                    tipView.setText(R.string.daysmatter_drag2openadd);
                    iconView.setVisibility(View.VISIBLE);
                    scaleAnimator.start();
                }
            } else if (dragState == STATE_DRAG_IGNORED || dragState == STATE_ANIM_COMPLETED) {
                dragState = STATE_UNDEFINED;
                tipView.setText(R.string.daysmatter_append);
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (dragListener != null) {
                dragListener.onStartDrag(false);
            }

            // The add fires only for the drag view released at or past the threshold from
            // DRAG_ACTIVATED or DRAG_IGNORED, and ANIM_COMPLETED then blocks a second call until
            // progress falls back below 1.
            if (releasedChild == dragView && dragProgress >= 1F) {
                if (dragState == STATE_DRAG_IGNORED || dragState == STATE_DRAG_ACTIVATED) {
                    dragState = STATE_ANIM_COMPLETED;
                    if (dragListener != null) {
                        dragListener.onDragChecked();
                    }
                }
            }

            // Every release slides back to minTop, keeping the current left, and computeScroll
            // drives the slide.
            dragHelper.smoothSlideViewTo(releasedChild, releasedChild.getLeft(), minTop);
            invalidate();
        }
    }
}
