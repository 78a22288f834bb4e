package com.calvotro.clover_app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * The popup that holds RecommendView's card style: a PopupWindow on a transparent background, so
 * the card's own shape shows.
 */
public class CSPopupWindow extends PopupWindow {

    public CSPopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
