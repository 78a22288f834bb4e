/*
 * Model for the "close" style element: a title, integer style and countdown settings, three edge
 * offsets, an optional size, a URL and two flags. Defaults come from the constructor: the title is
 * a fixed Chinese label, the offsets are top 10, right 20 and bottom 10, and everything else keeps
 * Java's zero, false or null.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.EmptyFinalHolder;

public final class CSCloseHybridView extends CSAdBaseHybridModel {
    private String title;
    private int button_style;
    /**
     * countdown_action and button_style are plain codes with no range check here; both default to
     * 0.
     */
    private int countdown_action;
    private int top;
    private int right;
    private int bottom;
    /**
     * width and height are boxed Integer, so unlike the int fields they can be null; both start
     * null.
     */
    private Integer width;
    private Integer height;
    private String url;
    /**
     * hidden and close_with_bg default to false.
     */
    private boolean hidden;
    private boolean close_with_bg;
    /**
     * countdown starts at 0 and is not validated, so negative values are stored as given.
     */
    private int countdown;
    public static final String STYLE_NAME = "close";
    /**
     * Companion carries no members; it is created once through the constructor taking an
     * EmptyFinalHolder, which just delegates to the private one.
     */
    public static final CSCloseHybridView.Companion Companion = new CSCloseHybridView.Companion((EmptyFinalHolder)null);

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getButton_style() {
        return this.button_style;
    }

    public final void setButton_style(int button_style) {
        this.button_style = button_style;
    }

    public final int getCountdown_action() {
        return this.countdown_action;
    }

    public final void setCountdown_action(int countdown_action) {
        this.countdown_action = countdown_action;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getRight() {
        return this.right;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean getClose_with_bg() {
        return this.close_with_bg;
    }

    public final void setClose_with_bg(boolean close_with_bg) {
        this.close_with_bg = close_with_bg;
    }

    public final int getCountdown() {
        return this.countdown;
    }

    public final void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public CSCloseHybridView() {
        super("close");
        this.title = "关闭广告";
        this.top = 10;
        this.right = 20;
        this.bottom = 10;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(EmptyFinalHolder constructorMarker) {
            this();
        }

    }
}
