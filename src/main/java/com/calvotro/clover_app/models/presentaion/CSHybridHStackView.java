/*
 * Model for the "hstack" style that adds a spacing value and an alignment code to the base hybrid
 * fields.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;

public final class CSHybridHStackView extends CSAdBaseHybridModel {
    /**
     * The constructor sets no defaults, so spacing starts at 0.0 and align at 0 until a setter or
     * parsed JSON changes them.
     */
    private double spacing;
    private int align;
    public static final String STYLE_NAME = "hstack";
    public static final CSHybridHStackView.Companion Companion = new CSHybridHStackView.Companion((EmptyFinalHolder)null);

    public final double getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public final int getAlign() {
        return this.align;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public CSHybridHStackView() {
        super("hstack");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
