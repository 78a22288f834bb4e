/*
 * Answers the orientation helper's start, end, size, padding, mode and offset queries along the y
 * axis of the layout manager; the "InOther" queries answer along x. The decorated start and end
 * widen the decorated bounds by the child's top and bottom margins. The transformed bounds are
 * written into the shared tmpRect, so each call overwrites the previous result.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper2 extends OrientationHelper {

    public VerticalOrientationHelper2(RecyclerView.LayoutManager lm) {
        super(lm, null);
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedBottom(view) + lp.bottomMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // For example, a decorated height of 100 with a top margin of 8 and a bottom margin of 4
        // gives 112.
        return layoutManager.getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // This is the horizontal counterpart: the decorated width plus the left and right margins.
        return layoutManager.getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracting the top margin moves the start above the decoration, matching the bottom
        // margin added in getDecoratedEnd.
        return layoutManager.getDecoratedTop(view) - lp.topMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        // tmpRect is shared with getTransformedStartWithDecoration, so the edge is read
        // immediately after it is filled.
        return tmpRect.bottom;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.top;
    }

    @Override
    public int getMode() {
        return layoutManager.mHeightMode;
    }

    @Override
    public int getModeInOther() {
        return layoutManager.mWidthMode;
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingBottom();
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getTotalSpace() {
        RecyclerView.LayoutManager lm = layoutManager;
        // For example, a height of 800 with top padding 20 and bottom padding 30 gives 750, the
        // distance from getStartAfterPadding (20) to getEndAfterPadding (770).
        return lm.mHeight - lm.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getEnd() {
        return layoutManager.mHeight;
    }

    @Override
    public int getEndAfterPadding() {
        RecyclerView.LayoutManager lm = layoutManager;
        return lm.mHeight - lm.getPaddingBottom();
    }

    @Override
    public void offsetChildren(int i) {
        // Positive values shift the children down and negative values shift them up.
        layoutManager.offsetChildrenVertical(i);
    }
}
