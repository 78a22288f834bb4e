package com.calvotro.daysmatter;

import android.widget.LinearLayout;

public final class LayoutHolder {
    public final LinearLayout layout;

    /**
     * The second argument is ignored; only the layout is kept.
     */
    public LayoutHolder(LinearLayout var1, ConstructorMarker var2) {
        this.layout = var1;
    }
}
