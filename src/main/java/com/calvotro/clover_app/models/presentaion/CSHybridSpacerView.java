/*
 * Model for the "spacer" style. It adds no fields of its own, so parsed JSON fills only the
 * inherited base hybrid fields.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;

public final class CSHybridSpacerView extends CSAdBaseHybridModel {
    public static final String STYLE_NAME = "spacer";
    public static final CSHybridSpacerView.Companion Companion = new CSHybridSpacerView.Companion((EmptyFinalHolder)null);

    public CSHybridSpacerView() {
        super("spacer");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
