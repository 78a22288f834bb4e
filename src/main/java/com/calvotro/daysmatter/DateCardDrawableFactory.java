package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Color;

/** Builds the day-count drawables of the event cards for a card font. */
public class DateCardDrawableFactory {

    /**
     * Null for the default font "fontA", which the cards show as plain text. Otherwise the digits
     * of days in white (black when white is false; reverse swaps the two), with a shadow under
     * white digits when withShadow is set.
     */
    public static CardDrawable createDaysDrawable(Context context, String fontId, int days, boolean white, boolean reverse, boolean withShadow) {
        if (fontId == null || "fontA".equals(fontId)) {
            return null;
        }
        boolean whiteDigits = white != reverse;
        return new CardDrawable(context, String.valueOf(days), whiteDigits ? Color.WHITE : Color.BLACK, withShadow && whiteDigits);
    }
}
