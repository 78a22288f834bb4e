/*
 * Message with a name string and a list of FieldDescriptor entries, held in lists by DayItemGroup.
 * Its dispatch method follows the same pattern as DayDataSet's through TypeSwitchMap, with the
 * parser built lazily and the default instance created in the static block.
 */
package com.calvotro.daysmatter;

public final class DayGroup extends MessageBase<DayGroup, DayGroup.Builder> implements MessageLiteOrBuilder {
    private int bitField;
    private String name = "";
    /**
     * Must not be written to in place, since every new message starts with this same shared
     * object.
     */
    private PrimitiveList<FieldDescriptor> entries = (PrimitiveList<FieldDescriptor>) (PrimitiveList) EmptyLists.EMPTY_LIST;

    private static volatile Parser<DayGroup> parser;
    private static final DayGroup defaultInstance;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (TypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new DayGroup();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        FieldDescriptor.class,
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                Parser<DayGroup> tempParser = parser;
                if (tempParser == null) {
                    synchronized (DayGroup.class) {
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
        // The default instance is registered with MessageBase under the class key before any
        // caller can reach getDefaultInstance().
        defaultInstance = new DayGroup();
        MessageBase.registerDefaultInstance(DayGroup.class, defaultInstance);
    }

    public static DayGroup getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends com.calvotro.daysmatter.MessageBase.MessageBuilder<DayGroup, Builder> implements MessageLiteOrBuilder {
        public Builder(TypeSwitchMap switchMap) {
            super(DayGroup.getDefaultInstance());
        }
    }
}
