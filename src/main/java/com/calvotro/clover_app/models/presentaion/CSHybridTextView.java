/*
 * Model for the "text" style: the text, its colour, alignment, line count, font size, name and
 * weight, and a minimum scale. The constructor supplies defaults of colour "FFFFFF", 1 line, size
 * 16, weight 4 and scale 1.0, leaving text and font_name null and align 0.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CSHybridTextView extends CSAdBaseHybridModel {
    private String text;
    private String text_color;
    private int align;
    /**
     * lines starts at 1 and font_size at 16; the setters store any int, including zero or negative
     * values.
     */
    private int lines;
    private int font_size;
    private String font_name;
    private int font_weight;
    /**
     * min_scale is a double starting at 1.0, with no range check in the setter.
     */
    private double min_scale;
    public static final String STYLE_NAME = "text";
    public static final CSHybridTextView.Companion Companion = new CSHybridTextView.Companion((EmptyFinalHolder)null);

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText_color() {
        return this.text_color;
    }

    public final void setText_color(String text_color) {
        // Only this setter rejects null, by throwing. Gson assigns fields directly without calling
        // setters, so parsed JSON is not checked here.
        Intrinsics.checkNotNullParameter(text_color, "<set-?>");
        this.text_color = text_color;
    }

    public final int getAlign() {
        return this.align;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final int getLines() {
        return this.lines;
    }

    public final void setLines(int lines) {
        this.lines = lines;
    }

    public final int getFont_size() {
        return this.font_size;
    }

    public final void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public final String getFont_name() {
        return this.font_name;
    }

    public final void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public final int getFont_weight() {
        return this.font_weight;
    }

    public final void setFont_weight(int font_weight) {
        this.font_weight = font_weight;
    }

    public final double getMin_scale() {
        return this.min_scale;
    }

    public final void setMin_scale(double min_scale) {
        this.min_scale = min_scale;
    }

    public CSHybridTextView() {
        super("text");
        this.text_color = "FFFFFF";
        this.lines = 1;
        this.font_size = 16;
        this.font_weight = 4;
        this.min_scale = 1.0;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
