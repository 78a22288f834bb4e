/*
 * Holds a list of long values and an optional int count whose presence is bit 1 of bitField.
 * dynamicMethod answers numbered framework requests through FieldTypeSwitchMap, returning new
 * messages, builders, schema info, the default instance or a parser created once. Static setters
 * write straight into a given message.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DayCountList extends MessageBase<DayCountList, DayCountList.Builder> implements MessageLiteOrBuilder {
    private int bitField;
    /**
     * Starts as the shared empty list, so it must be replaced by a mutable copy before any append,
     * as addAllValues does.
     */
    private LongList values = LongArrayList.EMPTY_LIST;
    private int count;
    private static final DayCountList defaultInstance;

    private static volatile Parser<DayCountList> parser;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (FieldTypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new DayCountList();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                // The volatile field is read once into a local; only when it is null does the code
                // lock and re-check, so one parser is created and later calls skip the lock.
                Parser<DayCountList> tempParser = parser;
                if (tempParser == null) {
                    synchronized (DayCountList.class) {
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
        defaultInstance = new DayCountList();
        MessageBase.registerDefaultInstance(DayCountList.class, defaultInstance);
    }

    public static DayCountList getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends com.calvotro.daysmatter.MessageBase.MessageBuilder<DayCountList, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DayCountList.getDefaultInstance());
        }
        public Builder(FieldTypeSwitchMap switchMap) {
            this();
        }
    }

    public static Builder newBuilder() {
        return ((Builder) DayCountList.defaultInstance.createBuilder());
    }

    public final boolean hasCount() {
        return ((bitField & 1) != 0);
    }

    public final int getCount() {
        return count;
    }

    public final List<Long> getValuesList() {
        return values;
    }

    public final int getValuesCount() {
        return values.size();
    }

    public final long getValues(int index) {
        LongArrayList list = (LongArrayList) values;
        // Checks the index against the list before reading the backing array directly.
        list.ensureIndexInRange(index);
        return list.array[index];
    }

    /**
     * Sets the presence bit even for 0, so hasCount() then reports true.
     */
    public static void setCount(DayCountList message, int value) {
        message.bitField |= 1;
        message.count = value;
    }

    public static void addAllValues(DayCountList message, Iterable<? extends Long> value) {
        LongList list = message.values;
        // copy the shared list before it is modified
        if (!((AbstractProtoList) list).isMutable) {
            message.values = MessageBase.mutableCopy(list);
        }
        ListHelper.addAll(value, message.values);
    }

}
