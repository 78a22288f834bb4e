/*
 * Model for the style named "background"; the same literal is passed to the base constructor and
 * matched by CSHybridSerializer to pick this class.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;

public final class CSBackgroundHybridView extends CSAdBaseHybridModel {
    private String bg_color;
    public static final String STYLE_NAME = "background";
    public static final CSBackgroundHybridView.Companion Companion = new CSBackgroundHybridView.Companion((EmptyFinalHolder)null);

    public final String getBg_color() {
        return this.bg_color;
    }

    public final void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public CSBackgroundHybridView() {
        super("background");
        // Inherited setter; a freshly built background has radius 12 and bg_color "FFFFFF" until
        // they are overwritten.
        this.setRadius(12);
        this.bg_color = "FFFFFF";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
