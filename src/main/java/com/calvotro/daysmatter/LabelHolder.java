/*
 * Pairs a label's enclosing linear layout with its text view, both fixed at construction.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabelHolder {
    public final LinearLayout layout;
    public final TextView label;

    public LabelHolder(LinearLayout layout, TextView label) {
        this.layout = layout;
        this.label = label;
    }

}
