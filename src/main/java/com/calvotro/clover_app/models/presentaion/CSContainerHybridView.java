/*
 * Model for the "container" style that adds an optional shadow colour and shadow radius to the
 * base hybrid fields.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;

public final class CSContainerHybridView extends CSAdBaseHybridModel {
    private String shadow_Color;
    /**
     * Boxed Integer that stays null unless set; shadow_Color instead starts at the eight-character
     * string "1A000000". The field names keep their exact spelling, which Gson matches against
     * JSON keys.
     */
    private Integer shadow_raduis;
    public static final String STYLE_NAME = "container";
    public static final CSContainerHybridView.Companion Companion = new CSContainerHybridView.Companion((EmptyFinalHolder)null);

    public final String getShadow_Color() {
        return this.shadow_Color;
    }

    public final void setShadow_Color(String shadow_Color) {
        this.shadow_Color = shadow_Color;
    }

    public final Integer getShadow_raduis() {
        return this.shadow_raduis;
    }

    public final void setShadow_raduis(Integer shadow_raduis) {
        this.shadow_raduis = shadow_raduis;
    }

    public CSContainerHybridView() {
        super("container");
        this.shadow_Color = "1A000000";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
