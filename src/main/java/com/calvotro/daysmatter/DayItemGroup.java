/*
 * Message holding one list of DayGroup entries and nothing else, so it has no presence bits;
 * DayDataSet uses it as its header. Dispatch, lazy parser and default instance follow the same
 * pattern as the other messages, through TypeSwitchMap.
 */
package com.calvotro.daysmatter;

public final class DayItemGroup extends MessageBase<DayItemGroup, DayItemGroup.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty list cast through the raw type; it must be replaced before elements are added.
     */
    private PrimitiveList<DayGroup> groups = (PrimitiveList<DayGroup>) (PrimitiveList) EmptyLists.EMPTY_LIST;

    private static volatile Parser<DayItemGroup> parser;
    private static final DayItemGroup defaultInstance;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (TypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new DayItemGroup();
            case 2:
                return new Builder(null);
            case 3:
                // DayGroup.class in the info objects matches the element type of groups.
                Object[] objects = new Object[] {
                        "",
                        DayGroup.class,
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                // Read once into a local so the unlocked path touches the volatile field only
                // once; the second read inside the lock stops two threads from each creating a
                // parser.
                Parser<DayItemGroup> tempParser = parser;
                if (tempParser == null) {
                    synchronized (DayItemGroup.class) {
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
        defaultInstance = new DayItemGroup();
        MessageBase.registerDefaultInstance(DayItemGroup.class, defaultInstance);
    }

    public static DayItemGroup getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends
            com.calvotro.daysmatter.MessageBase.MessageBuilder<DayItemGroup, Builder> implements MessageLiteOrBuilder {
        /**
         * Argument unused; super gets the default instance, which the static block has already
         * set.
         */
        public Builder(TypeSwitchMap switchMap) {
            super(DayItemGroup.getDefaultInstance());
        }
    }
}
