/*
 * Works with Android color state lists. The static arrays name combinations of Android state
 * attributes to look colors up by. The methods resolve a color for a state with strengthened
 * alpha, replace a missing list with a transparent one, and test whether a state set pairs enabled
 * with an active state.
 */
package com.calvotro.daysmatter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

public class StateColorUtils {
    /**
     * Each array is a state set for getColorForState; sanitizeColorStateList queries
     * STATE_ENABLED_PRESSED.
     */
    public static final int[] STATE_ENABLED_PRESSED = new int[]{android.R.attr.state_enabled,
            android.R.attr.state_pressed};
    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    public static final int[] STATE_HOVERED_FOCUSED = new int[]{android.R.attr.state_hovered,
            android.R.attr.state_focused};
    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};
    public static final int[] STATE_HOVERED = new int[]{android.R.attr.state_hovered};
    public static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected,
            android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED_HOVERED_FOCUSED = new int[]{
            android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
    public static final int[] STATE_SELECTED_FOCUSED = new int[]{android.R.attr.state_selected,
            android.R.attr.state_focused};
    public static final int[] STATE_SELECTED_HOVERED = new int[]{android.R.attr.state_selected,
            android.R.attr.state_hovered};
    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    public static final String TAG = StateColorUtils.class.getSimpleName();

    public static int getAlphaAdjustedColor(ColorStateList colorStateList,
            int[] colorStates) {
        // A null list leaves color at 0, fully transparent, and doubling an alpha of 0 keeps it 0.
        int color = 0;
        if (colorStateList != null) {
            color = colorStateList.getColorForState(colorStates, colorStateList.getDefaultColor());
        }
        // Alpha is doubled and capped at 255: 100 becomes 200, while 200 would become 400 and is
        // held at 255.
        return ColorUtils.withAlpha(color, (Color.alpha(color) * 2) <= 255 ? Color.alpha(color) * 2 : 255);
    }

    public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
        ColorStateList tempColorStateList = colorStateList;
        // A null list is replaced by a single-color list of 0, so this method never returns null.
        if (tempColorStateList == null) {
            return ColorStateList.valueOf(0);
        } else
            if (Build.VERSION.SDK_INT >= 22
                && Build.VERSION.SDK_INT <= 27
                && Color.alpha(tempColorStateList.getDefaultColor()) == 0) {
            Color.alpha(tempColorStateList.getColorForState(STATE_ENABLED_PRESSED, 0));
        }
        return tempColorStateList;
    }

    public static boolean hasEnabledActiveState(int[] states) {
        boolean hasEnabledState = false;
        boolean hasActiveState = false;
        // Scans every state and returns true only when state_enabled and at least one of focused,
        // pressed or hovered both appear; e.g. {enabled, pressed} gives true, {pressed} gives
        // false.
        for (int stateSetItem : states) {
            if (stateSetItem == android.R.attr.state_enabled) {
                hasEnabledState = true;
            } else {
                if ((stateSetItem == android.R.attr.state_focused) || (stateSetItem == android.R.attr.state_pressed) || (stateSetItem == android.R.attr.state_hovered)) {
                    hasActiveState = true;
                }
            }
        }
        return (hasEnabledState && hasActiveState);
    }
}
