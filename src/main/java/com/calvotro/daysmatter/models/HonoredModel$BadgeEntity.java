package com.calvotro.daysmatter.models;

/**
 * The badge part of an HonoredModel; num and timestamp are 0 until set.
 */
public class HonoredModel$BadgeEntity {
    private int num;
    private long timestamp;
    final HonoredModel model;

    public HonoredModel$BadgeEntity(HonoredModel model) {
        this.model = model;
    }

    public int getNum() {
        return num;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * The int argument widens into the long field, so only int-range values can be stored through
     * this setter.
     */
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
