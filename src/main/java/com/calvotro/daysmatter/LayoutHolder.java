/*
 * Wraps a single linear layout; the constructor ignores the Kotlin marker parameter, so it may be
 * null.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LayoutHolder {
    public final LinearLayout layout;

    public LayoutHolder(LinearLayout layout, DefaultConstructorMarker marker) {
        this.layout = layout;
    }
}
