/*
 * A vertical ListView that acts as a picker: whenever a drag or fling comes to rest, it
 * smooth-scrolls so that one row sits at the top, stores that row's adapter index in currentPos
 * and reports it to the registered listener. Two paths lead to the snap. In single-scroll mode,
 * dispatchTouchEvent measures the release velocity and snaps at once when the release is slow.
 * When a touch-driven scroll reaches idle, onScrollStateChanged snaps. On every scroll, onScroll
 * recolors the rows so that the middle visible child stands out.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;

/**
 * This is a {@link ListView} adapter view which is always centered. After
 * scrolling, a snap-to-item animation starts and centers the list on the closest item.
 */
public class PickerListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Adapter index of the row last snapped to or set. It is updated as soon as the scroll is
     * started, not when the scroll ends.
     */
    public int currentPos;
    /**
     * When true, touch events feed a velocity tracker so that slow releases snap immediately. When
     * false, only the idle-state snap applies.
     */
    public boolean singleScroll = true;// 单滚模式
    public OnCurrentPosChangeListener onCurrentPosChangeListener;
    /**
     * True once the list has settled. Only a touch scroll clears it, so the IDLE that ends a
     * snap's own smooth scroll does not trigger a second snap.
     */
    public boolean idle;

    public PickerListView setOnCurrentPosChangeListener(OnCurrentPosChangeListener onCurrentPosChangeListener) {
        this.onCurrentPosChangeListener = onCurrentPosChangeListener;
        return this;
    }

    public OnCurrentPosChangeListener getOnCurrentPosChangeListener() {
        return onCurrentPosChangeListener;
    }

    public interface OnCurrentPosChangeListener {
        void onPositionChanged(int position);
    }

    /**
     * Construct a new PickerListView.
     */
    public PickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setDivider(null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        new GestureDetector(context, new FlingListener());
    }

    /**
     * Extend the default OnGestureListener
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            return super.onFling(e1, e2, vX, vY);
        }
    }

    /**
     * This function starts the list animation needed to scroll to the closest item.
     */
    public final void snapToNearestItem() {
        // Picks whichever of the first two children sits closer to the top edge. With a single
        // visible child it snaps to that child, and with none it does nothing.
        if (getChildCount() == 0) return;
        // Child 0 usually sits partly above the top edge with a negative Y. For example, Y -60 for
        // child 0 and 40 for child 1 makes the second child nearer, so the list moves to the first
        // visible position + 1.
        if (getChildCount() < 2 || Math.abs(getChildAt(0).getY()) < Math.abs(getChildAt(1).getY())) {
            smoothScrollToPosition(getFirstVisiblePosition());
            currentPos = getFirstVisiblePosition();
        } else {
            smoothScrollToPositionFromTop(getFirstVisiblePosition() + 1, 0);
            currentPos = getFirstVisiblePosition() + 1;
        }
        // Called on every snap, even when the position did not change.
        if (onCurrentPosChangeListener != null) {
            onCurrentPosChangeListener.onPositionChanged(currentPos);
        }
    }

    /**
     * Obtained on ACTION_DOWN, or on the first later event, in single-scroll mode, and recycled on
     * ACTION_UP.
     */
    public VelocityTracker velocityTracker = null;
    public float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down event itself is not added to the tracker, because this branch returns
            // before the addMovement step below.
            if (singleScroll && null == velocityTracker) velocityTracker = VelocityTracker.obtain();
            downY = ev.getY();
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (null != velocityTracker) {
                if (Math.abs(ev.getY() - downY) < 0) {
                } else {
                    // Units of 1000 give the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity();
                    if (ev.getY() > downY) {
                        // Fast releases, beyond 2000 px/s in the swipe direction, are left to the
                        // list's own fling, which later reaches idle and snaps through
                        // onScrollStateChanged. Slower releases snap right away.
                        if (velocityY > 2000) {
                            // 下滑
                        } else {
                            snapToNearestItem();
                        }
                    } else {
                        if (velocityY < -2000) {
                            // 上滑
                        } else {
                            snapToNearestItem();
                        }
                    }
                }
                velocityTracker.recycle();
            }
            // In single-scroll mode, an up event at the same Y as the down falls through to the
            // block below, which obtains a fresh tracker holding just this event.
            velocityTracker = null;
            if (!singleScroll) return super.dispatchTouchEvent(ev);// 可能是滑动列表
            if (Math.abs(ev.getY() - downY) > 0) return super.dispatchTouchEvent(ev);// 由滑动列表滑到单滚也可能是滑动列表
        }
        if (singleScroll) {
            if (null == velocityTracker) {
                velocityTracker = VelocityTracker.obtain();
                downY = ev.getY();
            }
            velocityTracker.addMovement(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPosition(final int position) {
        // Posting makes the scroll run after pending layout passes, while currentPos and the
        // listener are updated immediately.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPositionFromTop(position, 0);
            }
        });
        currentPos = position;
        if (onCurrentPosChangeListener != null) {
            onCurrentPosChangeListener.onPositionChanged(position);
        }
    }

    public PickerListView setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        return this;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) idle = false;
        if (scrollState == SCROLL_STATE_IDLE) {
            // Only a touch-started scroll reaches here with idle false. For example, drag, fling,
            // then idle causes one snap; the snap's smooth scroll then ends in idle again with
            // idle already true.
            if (!idle) snapToNearestItem();// 此时是滑动列表
            idle = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the child at index n / 2 gets the seashell color. With 5 children that is index 2,
        // and with 4 children it is also index 2.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            if (getChildAt(i) != null) {
                TextView name = (TextView) getChildAt(i).findViewById(R.id.countdown_date);
                TextView date = (TextView) getChildAt(i).findViewById(R.id.countdown_name);
                // Children lacking either id are left uncolored for that text, so rows with other
                // layouts keep their colors.
                if (name != null)
                    name.setTextColor(i == n / 2 ? getResources().getColor(R.color.seashell) : getResources().getColor(R.color.distance_text));
                if (date != null)
                    date.setTextColor(i == n / 2 ? getResources().getColor(R.color.seashell) : getResources().getColor(R.color.date_grey));
            }
        }
    }

    /**
     * Returns an adapter position, not a pixel offset.
     */
    public int getVerticalScrollOffset() {
        return getFirstVisiblePosition();
    }

    public void setSingleScroll(boolean singleScroll) {
        this.singleScroll = singleScroll;
    }
}
