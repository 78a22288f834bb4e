/*
 * Supplies layout measurements for a RecyclerView.LayoutManager: each override reads positions,
 * sizes, padding or measure modes from the layout manager it was given and adjusts them by the
 * child's layout-param margins. Start and end edges come from the left and right of the
 * transformed bounding box, while the in-other measurement adds top and bottom margins.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalOrientationHelper extends OrientationHelperBase {
    public VerticalOrientationHelper(RecyclerView.LayoutManager lm) {
        super(lm, null);
    }

    @Override
    public void offsetChildren(int amount) {
        this.layoutManager.Ooooo00(amount);
    }

    @Override
    public int getDecoratedEnd(View view) {
        // Passing true includes item-decoration insets; tmpRect is shared scratch space, so its
        // value is read right after each fill.
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.right;
    }

    @Override
    public int getDecoratedEndWithMargin(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        return this.layoutManager.Oooo00O(view) + lp.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        return this.layoutManager.Oooo000(view) + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        return this.layoutManager.OooOooo(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.left;
    }

    @Override
    public int getDecoratedStartWithMargin(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        // Subtracting the left margin here and adding the right margin at the end widens the span
        // on both sides.
        return this.layoutManager.OooOooO(view) - lp.leftMargin;
    }

    @Override
    public int getEndAfterPadding() {
        return this.layoutManager.OooOOOo - this.layoutManager.Oooo();
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.Oooo();
    }

    @Override
    public int getEnd() {
        return this.layoutManager.OooOOOo;
    }

    @Override
    public int getMode() {
        return this.layoutManager.OooOOO;
    }

    @Override
    public int getModeInOther() {
        return this.layoutManager.OooOOOO;
    }

    @Override
    public int getStartAfterPadding() {
        return this.layoutManager.Oooo0oo();
    }

    @Override
    public int getTotalSpace() {
        // Equals getEndAfterPadding() minus getStartAfterPadding(): with OooOOOo 1080, Oooo0oo()
        // 16 and Oooo() 24 this gives 1040.
        return this.layoutManager.OooOOOo - this.layoutManager.Oooo0oo() - this.layoutManager.Oooo();
    }
}
