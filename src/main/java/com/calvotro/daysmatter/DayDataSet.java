/*
 * Message with an optional DayItemGroup header and a list of FieldDescriptor items, the top of a
 * tree that runs DayItemGroup to DayGroup to FieldDescriptor. Besides its fields it offers the
 * dispatch method, the default instance and a builder constructor; dispatch goes through
 * TypeSwitchMap, whose mapping matches FieldTypeSwitchMap.SWITCH_MAP.
 */
package com.calvotro.daysmatter;

public final class DayDataSet extends MessageBase<DayDataSet, DayDataSet.Builder> implements MessageLiteOrBuilder {
    private int bitField;
    private DayItemGroup header;
    /**
     * Starts as the shared empty list, cast through the raw type to the FieldDescriptor element
     * type.
     */
    private PrimitiveList<FieldDescriptor> items = (PrimitiveList<FieldDescriptor>) (PrimitiveList) EmptyLists.EMPTY_LIST;

    private static volatile Parser<DayDataSet> parser;
    private static final DayDataSet defaultInstance;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (TypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new DayDataSet();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objects = new Object[] {
                        "",
                        "",
                        FieldDescriptor.class,
                        "",
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked lazy init: the volatile read, then a second read under the class
                // lock, keep two threads from each publishing a parser.
                Parser<DayDataSet> tempParser = parser;
                if (tempParser == null) {
                    synchronized (DayDataSet.class) {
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
        defaultInstance = new DayDataSet();
        MessageBase.registerDefaultInstance(DayDataSet.class, defaultInstance);
    }

    public static DayDataSet getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends com.calvotro.daysmatter.MessageBase.MessageBuilder<DayDataSet, Builder> implements MessageLiteOrBuilder {
        /**
         * Ignores its argument; it is the only constructor, so dynamicMethod passes null.
         */
        public Builder(TypeSwitchMap switchMap) {
            super(DayDataSet.getDefaultInstance());
        }
    }
}
