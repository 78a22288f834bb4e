/*
 * Pairs a title and an optional subtitle with an int value. The fields are public, and the setters
 * return this for chaining.
 */
package com.calvotro.daysmatter.models;

public class DataRepeat {
    public String textTitle;
    public String textSubTitle;

    public int value;

    /**
     * Leaves textSubTitle null, so getTextSubTitle returns null for items built this way.
     */
    public DataRepeat(String textTitle, int value) {
        this.textTitle = textTitle;
        this.value = value;
    }

    public DataRepeat(String textTitle, String textSubTitle, int value) {
        this.textTitle = textTitle;
        this.textSubTitle = textSubTitle;
        this.value = value;
    }

    public String getTextSubTitle() {
        return textSubTitle;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public int getValue() {
        return value;
    }

    public DataRepeat setTextSubTitle(String textSubTitle) {
        this.textSubTitle = textSubTitle;
        return this;
    }

    public DataRepeat setTextTitle(String textTitle) {
        this.textTitle = textTitle;
        return this;
    }

    /**
     * Chainable: new DataRepeat("title", 1).setValue(2).setTextSubTitle(sub) updates and returns
     * the same object.
     */
    public DataRepeat setValue(int value) {
        this.value = value;
        return this;
    }
}
