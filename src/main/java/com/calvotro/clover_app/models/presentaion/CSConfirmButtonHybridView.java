/*
 * Model for the "confirm" style button: height, title, three colour strings, a shadow height, two
 * inset lists, an image name, an arrow flag and a layout code. The constructor fills most fields
 * with fixed values, leaving has_arrow false and button_layout 0. Gson or other callers then
 * overwrite whatever values they supply, through the fields or the setters.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.CollectionExtensionsKt;
import com.calvotro.daysmatter.EmptyFinalHolder;

import java.util.List;

public final class CSConfirmButtonHybridView extends CSAdBaseHybridModel {
    private int height;
    private String title;
    private String title_color;
    private String btn_color;
    /**
     * shadow_color and shadow_height, which defaults to 4, are stored as a string and an int with
     * no parsing or range checks.
     */
    private String shadow_color;
    private int shadow_height;
    /**
     * Both inset lists hold Integer values. The constructor gives each one four zero entries, and
     * the setters accept lists of any length, or null.
     */
    private List<Integer> title_insets;
    private List<Integer> image_insets;
    private String image_name;
    private boolean has_arrow;
    private int button_layout;
    public static final String STYLE_NAME = "confirm";
    public static final CSConfirmButtonHybridView.Companion Companion = new CSConfirmButtonHybridView.Companion((EmptyFinalHolder)null);

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle_color() {
        return this.title_color;
    }

    public final void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public final String getBtn_color() {
        return this.btn_color;
    }

    public final void setBtn_color(String btn_color) {
        this.btn_color = btn_color;
    }

    public final String getShadow_color() {
        return this.shadow_color;
    }

    public final void setShadow_color(String shadow_color) {
        this.shadow_color = shadow_color;
    }

    public final int getShadow_height() {
        return this.shadow_height;
    }

    public final void setShadow_height(int shadow_height) {
        this.shadow_height = shadow_height;
    }

    public final List<Integer> getTitle_insets() {
        return this.title_insets;
    }

    public final void setTitle_insets(List<Integer> title_insets) {
        this.title_insets = title_insets;
    }

    public final List<Integer> getImage_insets() {
        return this.image_insets;
    }

    public final void setImage_insets(List<Integer> image_insets) {
        this.image_insets = image_insets;
    }

    public final String getImage_name() {
        return this.image_name;
    }

    public final void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public final boolean getHas_arrow() {
        return this.has_arrow;
    }

    public final void setHas_arrow(boolean has_arrow) {
        this.has_arrow = has_arrow;
    }

    public final int getButton_layout() {
        return this.button_layout;
    }

    public final void setButton_layout(int button_layout) {
        this.button_layout = button_layout;
    }

    public CSConfirmButtonHybridView() {
        super("confirm");
        this.height = 50;
        // The default title is a fixed Chinese label; the colour defaults are six-character
        // strings without a leading #.
        this.title = "了解更多";
        this.title_color = "FFFFFF";
        this.btn_color = "578EF4";
        this.shadow_color = "1968E3";
        this.shadow_height = 4;
        // A new array is built for each list instead of passing one array twice, so title_insets
        // and image_insets come from separate arrays.
        Integer[] insets = new Integer[]{0, 0, 0, 0};
        this.title_insets = CollectionExtensionsKt.listOf(insets);
        insets = new Integer[]{0, 0, 0, 0};
        this.image_insets = CollectionExtensionsKt.listOf(insets);
        // image_name defaults to "ico_arrow" while has_arrow stays false; the two are set
        // independently.
        this.image_name = "ico_arrow";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
