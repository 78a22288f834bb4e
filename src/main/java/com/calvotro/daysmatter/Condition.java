/*
 * Holds one condition made of a field name, one or two string values, a negation flag and a
 * comparison kind stored as a raw int. Each has-method tests its own bit in bitField, and each
 * getter returns the stored value, so a caller checks presence first when an empty string or false
 * could be real data. getComparisonType turns the raw int into ComparisonType through forNumber.
 * dynamicMethod supplies the MessageLite runtime with new instances, builders, schema info and a
 * lazily built shared parser.
 */
package com.calvotro.daysmatter;

public final class Condition extends MessageLite<Condition,Condition.Builder> implements MessageOrBuilder {
    private static final Condition DEFAULT_INSTANCE = new Condition();
    private static volatile Parser<Condition> PARSER;
    /**
     * Presence bits are 1 for comparison type, 2 for field, 4 for value, 8 for second value and
     * 0x10 for negated; for example, 0x0A means field and secondValue were set.
     */
    private int bitField;
    private boolean negated;
    /**
     * Kept as an int rather than the enum, so any number can be held; getComparisonType does the
     * mapping.
     */
    private int comparisonType;
    private String field;
    private String value;
    private String secondValue;

    static {
        MessageLite.registerDefaultInstance(Condition.class, DEFAULT_INSTANCE);
    }

    /**
     * Strings start empty so the getters return a non-null string on a fresh instance.
     */
    public Condition() {
        this.field = "";
        this.value = "";
        this.secondValue = "";
    }

    public static Condition getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance; Builder starts from this one.
     */
    public static Condition defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean getNegated() {
        return this.negated;
    }

    public final boolean hasComparisonType() {
        return (this.bitField & 1) != 0;
    }

    /**
     * Numbers with no constant, such as 7, make forNumber return null and come back as
     * UNKNOWN_COMPARISON_TYPE, so the result is never null. A stored 0 maps to that same constant,
     * so only hasComparisonType tells the two apart.
     */
    public final ComparisonType getComparisonType() {
        ComparisonType comparisonType = ComparisonType.forNumber(this.comparisonType);
        if (comparisonType == null) {
            comparisonType = ComparisonType.UNKNOWN_COMPARISON_TYPE;
        }
        return comparisonType;
    }

    public final boolean hasField() {
        return (this.bitField & 2) != 0;
    }

    public final String getField() {
        return this.field;
    }

    public final boolean hasValue() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasSecondValue() {
        return (this.bitField & 8) != 0;
    }

    public final boolean hasNegated() {
        return (this.bitField & 0x10) != 0;
    }

    public final String getValue() {
        return this.value;
    }

    public final String getSecondValue() {
        return this.secondValue;
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Condition> parser;
        Condition condition;
        Object[] objectArray;
        // The table entry at methodToInvoke - 1 picks the case, so methodToInvoke must be at least
        // 1; table results outside 1 to 7 reach default and throw.
        switch (MessageMethodMap.SWITCH_MAP[methodToInvoke - 1]) {
            default: {
                throw new UnsupportedOperationException();
            }
            case 7: {
                return null;
            }
            case 6: {
                return (byte)1;
            }
            case 5: {
                // Double-checked locking: the volatile field is read once without the lock and
                // again inside it, so racing threads build only one DefaultParser and all share
                // it.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Condition.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageLite.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 3: {
                // ConditionVerifier.INSTANCE, which accepts only the numbers 0 to 4, is the one
                // non-string entry in the array.
                objectArray = new Object[]{"", "", ConditionVerifier.INSTANCE, "", "", "", ""};
                condition = DEFAULT_INSTANCE;
                return new RawMessageInfo((MessageLite)condition, "", objectArray);
            }
            case 2: {
                return new Builder(null);
            }
            // Case 1 has no body, so control leaves the switch and reaches the final return, which
            // makes a fresh empty Condition.
            case 1: 
        }
        return new Condition();
    }

    public static final class Builder
    extends MessageLite.MessageBuilder<Condition,Condition.Builder>
    implements MessageOrBuilder {
        /**
         * The methodMap argument is unused; every builder starts from the shared default instance.
         */
        public Builder(MessageMethodMap methodMap) {
            super(Condition.defaultInstance());
        }
    }

    /**
     * Each constant carries the number that is stored in the comparisonType field, and forNumber
     * is the reverse lookup.
     */
    public static enum ComparisonType implements EnumLite
    {
        UNKNOWN_COMPARISON_TYPE(0),
        LESS_THAN(1),
        GREATER_THAN(2),
        EQUAL(3),
        BETWEEN(4);
        
        public final int value;

        private ComparisonType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Tests the numbers 0 to 4 in turn. For example, 3 passes the first three tests and
         * returns EQUAL, while 5 or -1 fails all five and returns null.
         */
        public static ComparisonType forNumber(int value) {
            if (value != 0) {
                if (value != 1) {
                    if (value != 2) {
                        if (value != 3) {
                            if (value != 4) {
                                return null;
                            }
                            return BETWEEN;
                        }
                        return EQUAL;
                    }
                    return GREATER_THAN;
                }
                return LESS_THAN;
            }
            return UNKNOWN_COMPARISON_TYPE;
        }

        @Override
        public final String toString() {
            // The string is identity-based rather than name-only; for BETWEEN it ends with
            // number=4 name=BETWEEN, after the class name and the identity hash in hex.
            return "<" + Condition.ComparisonType.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this))
                    + " number=" + this.value + " name=" + name() + ">";
        }
    }

}
