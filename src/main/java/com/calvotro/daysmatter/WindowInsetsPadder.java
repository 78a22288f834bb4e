/*
 * Applies window insets to a bottom sheet's view padding. It stores the top inset on the sheet's
 * BottomSheetBehavior, then uses three behavior flags to decide whether bottom, left and right
 * padding become the matching inset plus a configured extra. Start and end extras are swapped in
 * right-to-left layouts. Top padding keeps its current value, and the insets are returned
 * unchanged.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class WindowInsetsPadder implements InsetsCallback {
    public final SheetHolder sheetHolder;
    public final PaddingConfig paddingConfig;

    public WindowInsetsPadder(SheetHolder sheetHolder, PaddingConfig paddingConfig) {
        this.sheetHolder = sheetHolder;
        this.paddingConfig = paddingConfig;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        SheetHolder sheetHolder = this.sheetHolder;
        PaddingConfig padding = this.paddingConfig;
        int startPadding = padding.startPadding;
        int endPadding = padding.endPadding;
        int bottomPadding = padding.bottomPadding;
        // sheetHolder must be a BottomSheetHolder, or this cast throws.
        BottomSheetHolder padBottomSheet = (BottomSheetHolder) sheetHolder;
        padBottomSheet.behavior.OooOOo = insets.getTopInset();
        boolean isRtl = Preconditions.isLayoutRtl(view);
        int layoutPaddingBottom = view.getPaddingBottom();
        int layoutPaddingLeft = view.getPaddingLeft();
        int layoutPaddingRight = view.getPaddingRight();
        BottomSheetBehavior behavior = padBottomSheet.behavior;
        // When the flag is off, the view's current bottom padding stays; when it is on, an inset
        // of 48 with bottomPadding 16 gives 64.
        if (behavior.OooOOO0) {
            behavior.OooOOo0 = insets.getBottomInset();
            layoutPaddingBottom = padBottomSheet.behavior.OooOOo0 + bottomPadding;
        }
        if (padBottomSheet.behavior.OooOOO) {
            // In RTL the left edge is the end side, so endPadding is added to the left inset
            // there.
            int start = isRtl ? endPadding : startPadding;
            layoutPaddingLeft = insets.getLeftInset() + start;
        }
        if (padBottomSheet.behavior.OooOOOO) {
            int end = !isRtl ? endPadding : startPadding;
            layoutPaddingRight = insets.getRightInset() + end;
        }
        int i = layoutPaddingLeft;
        int i2 = layoutPaddingRight;
        int i3 = layoutPaddingBottom;

        view.setPadding(i, view.getPaddingTop(), i2, i3);
        if (padBottomSheet.applyTop) {
            // With applyTop set, the bottom value of the gesture insets is also stored on the
            // behavior.
            padBottomSheet.behavior.OooOO0O = insets.impl.getGestureInsets().bottom;
        }
        BottomSheetBehavior updatedBehavior = padBottomSheet.behavior;
        // OoooO0O(false) runs only when the bottom inset or the gesture inset was just stored
        // above.
        if (updatedBehavior.OooOOO0 || padBottomSheet.applyTop) {
            updatedBehavior.OoooO0O(false);
        }

        return insets;
    }
}
