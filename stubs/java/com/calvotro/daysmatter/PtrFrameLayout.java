/*
 * Stand-in for the pull-to-refresh library the cloud page's body is built on (an obfuscated copy of a
 * "PtrFrameLayout" frame with a refresh handler), which the first commit does not hold. It keeps the
 * members the cloud page reads under the names it reads them by: the status (3 refreshing, 4 done), the
 * least time a refresh shows and when it began, the indicator, and the step that ends a refresh. There is
 * no pull gesture: a refresh starts when refresh() is called. Like the library's frame it is a ViewGroup
 * whose children take margin layout params and fill it from its top.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    /** The refresh indicator; OooOO0o: whether it has left its start position. */
    public static class Indicator {
        public boolean OooOO0o;
    }

    /** status: 1 idle, 3 refreshing, 4 complete */
    public int OooOO0 = 1;
    /** least time a refresh shows, in ms */
    public long OooOoo0 = 500;
    /** when the refresh began (System.currentTimeMillis) */
    public long OooOoo;
    public Indicator OooOo0 = new Indicator();
    public boolean isPullToRefresh;
    public View headerView;
    public PtrDefaultHandler handler;
    /** ends the refresh after the least time */
    public Runnable Oooo000 = this::OooO0Oo;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new View(context);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    /** Starts a refresh as a finished pull would. */
    public void refresh() {
        OooOO0 = 3;
        OooOoo = System.currentTimeMillis();
        if (handler != null) handler.onRefreshBegin(this);
    }

    /** Whether the refresh was started automatically. */
    public boolean OooO0O0() {
        return false;
    }

    /** Ends the refresh. */
    public void OooO0Oo() {
        OooOO0 = 1;
        OooOo0.OooOO0o = false;
    }

    /** A move that is mostly sideways goes to the children without the pull handling. */
    public boolean dispatchHorizontalMove(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
