/*
 * Message with a timestamp, title, note, interval, float value and ratio, with presence bits in
 * bitField: 1 timestamp, 2 title, 4 note, 8 interval, 32 ratio. Static setters and clearers change
 * a given message in place, keeping bit and value in step. The Builder's setters first run the
 * copy step when isBuilt is set, then call the matching static setter on instance.
 */
package com.calvotro.daysmatter;

public final class DayItem extends MessageBase<DayItem, DayItem.Builder> implements MessageLiteOrBuilder {
    private int bitField;
    private long timestamp;
    private String title = "";
    private String note = "";
    private long interval;
    private float floatValue;
    private double ratio;

    private static volatile Parser<DayItem> parser;
    private static final DayItem defaultInstance;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (FieldTypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new DayItem();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                Parser<DayItem> tempParser = parser;
                if (tempParser == null) {
                    synchronized (DayItem.class) {
                        if ((tempParser = parser) == null) {
                            tempParser = new MessageBase.DefaultInstanceParser<>(defaultInstance);
                            parser = tempParser;
                        }
                    }
                }
                return tempParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        defaultInstance = new DayItem();
        MessageBase.registerDefaultInstance(DayItem.class, defaultInstance);
    }

    public static DayItem getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends
            com.calvotro.daysmatter.MessageBase.MessageBuilder<DayItem, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DayItem.getDefaultInstance());
        }
        public Builder(FieldTypeSwitchMap switchMap) {
            // Ignores the switch map; dynamicMethod calls it with null and it defers to the
            // no-argument constructor.
            this();
        }

        public final Builder setTimestamp(long value) {
            // copyOnWriteInternal runs before DayItem.setTimestamp writes to instance, and
            // clearing isBuilt makes later setters skip that step until isBuilt is set again.
            if (isBuilt) {
                copyOnWriteInternal();
                isBuilt = false;
            }
            DayItem.setTimestamp(instance, value);
            return this;
        }

        public final Builder setTitle(String value) {
            // Same copy step as setTimestamp; a null title throws from DayItem.setTitle after the
            // copy has already run.
            if (isBuilt) {
                copyOnWriteInternal();
                isBuilt = false;
            }
            DayItem.setTitle(instance, value);
            return this;
        }

        public final Builder setInterval(long value) {
            if (isBuilt) {
                copyOnWriteInternal();
                isBuilt = false;
            }
            DayItem.setInterval(instance, value);
            return this;
        }
    }

    /**
     * Builders come from the default instance's createBuilder(), cast to this Builder.
     */
    public static Builder newBuilder() {
        return ((Builder) DayItem.defaultInstance.createBuilder());
    }

    public final boolean hasTimestamp() {
        return ((bitField & 1) != 0);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Sets bit 1 even for 0, so a zero timestamp still reads as present.
     */
    public static void setTimestamp(DayItem message, long value) {
        message.bitField |= 1;
        message.timestamp = value;
    }

    public final String getTitle() {
        return title;
    }

    public static void setTitle(DayItem message, String value) {
        // The null check comes before any write, so a rejected call leaves bitField and title
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        message.bitField |= 2;
        message.title = value;
    }

    public final boolean hasNote() {
        return ((bitField & 4) != 0);
    }

    public final String getNote() {
        return note;
    }

    public static void setNote(DayItem message, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        message.bitField |= 4;
        message.note = value;
    }

    public static void clearNote(DayItem message) {
        // Clears bit 4 and restores the default instance's note, so hasNote() turns false and
        // getNote() returns the default.
        message.bitField &= ~4;
        message.note = getDefaultInstance().note;
    }

    public final boolean hasInterval() {
        return ((bitField & 8) != 0);
    }

    public final long getInterval() {
        return interval;
    }

    public static void setInterval(DayItem message, long value) {
        message.bitField |= 8;
        message.interval = value;
    }

    public static void clearInterval(DayItem message) {
        // Example: with bitField 9 (timestamp and interval set) this leaves 1, so hasTimestamp()
        // stays true and hasInterval() becomes false.
        message.bitField &= ~8;
        message.interval = 0L;
    }

    public final boolean hasRatio() {
        return ((bitField & 32) != 0);
    }

    public final double getRatio() {
        return ratio;
    }

    public static void setRatio(DayItem message, double value) {
        // Ratio uses bit 32; bits 1, 2, 4 and 8 belong to the other setters here.
        message.bitField |= 32;
        message.ratio = value;
    }

    public static void clearRatio(DayItem message) {
        message.bitField &= ~32;
        message.ratio = 0.0D;
    }

}
