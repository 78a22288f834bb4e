/*
 * Describes one field: a label, an int kind, a list of child FieldDescriptors that lets
 * descriptors nest, a size, a description, a weight and a flag. FieldKind names the values 0 to 4
 * for kind, and FieldKindVerifier, placed in the schema info objects, accepts exactly those codes.
 * The dispatch method and lazy parser follow the pattern of the other messages, through
 * TypeSwitchMap.
 */
package com.calvotro.daysmatter;

public final class FieldDescriptor extends MessageBase<FieldDescriptor, FieldDescriptor.Builder> implements MessageLiteOrBuilder {
    private int bitField;
    private String label = "";
    /**
     * Held as an int code; FieldKind.number and FieldKindVerifier cover the values 0 to 4.
     */
    private int kind;
    /**
     * Same element type as its owner, so each descriptor can carry a subtree of descriptors;
     * starts as the shared empty list.
     */
    private PrimitiveList<FieldDescriptor> children = (PrimitiveList<FieldDescriptor>) (PrimitiveList) EmptyLists.EMPTY_LIST;
    private long size;
    private String description = "";
    private double weight;
    private boolean flag;

    private static volatile Parser<FieldDescriptor> parser;
    private static final FieldDescriptor defaultInstance;

    public static final class Builder extends com.calvotro.daysmatter.MessageBase.MessageBuilder<FieldDescriptor, Builder> implements MessageLiteOrBuilder {
        public Builder(TypeSwitchMap switchMap) {
            super(FieldDescriptor.getDefaultInstance());
        }
    }

    public enum FieldKind implements Counted {
        UNKNOWN(0),
        STRING(1),
        NUMBER(2),
        BOOLEAN(3),
        STATEMENT(4);

        public final int number;

        private FieldKind(int number) {
            this.number = number;
        }

        /**
         * Returns number as set in the constructor, e.g. BOOLEAN gives 3.
         */
        @Override
        public final int count() {
            return number;
        }

        @Override
        public final String toString() {
            // Builds a string like <...FieldKind@hash number=2 name=NUMBER>, with the hash from
            // System.identityHashCode in hexadecimal.
            return "<" + FieldKind.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + number + " name=" + name() + '>';
        }
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method codes are mapped onto the cases 1..7 by the switch map
        switch (TypeSwitchMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new FieldDescriptor();
            case 2:
                return new Builder(null);
            case 3:
                // FieldKindVerifier.INSTANCE and FieldDescriptor.class appear among the info
                // objects, matching the kind codes and the element type of children.
                Object[] objects = new Object[] {
                        "",
                        "",
                        FieldKindVerifier.INSTANCE,
                        "",
                        "",
                        "",
                        "",
                        "",
                        FieldDescriptor.class,
                        "",
                };
                return new RawMessageInfo(defaultInstance, "" , objects);
            case 4:
                return defaultInstance;
            case 5:
                Parser<FieldDescriptor> tempParser = parser;
                if (tempParser == null) {
                    synchronized (FieldDescriptor.class) {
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
        defaultInstance = new FieldDescriptor();
        MessageBase.registerDefaultInstance(FieldDescriptor.class, defaultInstance);
    }

    public static FieldDescriptor getDefaultInstance() {
        return defaultInstance;
    }
}
