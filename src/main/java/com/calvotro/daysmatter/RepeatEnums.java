/*
 * Message describing a match: a single value string, a match mode number, a case-sensitivity flag
 * and a list of values. Mode numbers are turned into constants by RepeatMode.forNumber.
 * getMatchType turns unknown numbers into UNKNOWN_MATCH_TYPE. RepeatModeValidator gives the
 * runtime the same accept rule through the field layout. dynamicMethod indexes RepeatSwitchMap,
 * whose entries match SettingsSwitchMap.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class RepeatEnums extends
        ProtoMessage<RepeatEnums, RepeatEnums.Builder> implements
        ProtoMessageOrBuilder {
    /**
     * Presence bits: 0x1 for match type, 0x2 for case sensitivity and 0x4 for value.
     */
    private int bitField;
    private String value_ = "";
    private int matchType_;
    private boolean caseSensitive_;
    private ProtoList<String> values_ = (ProtoList<String>) (ProtoList) EmptyLists.EMPTY_LIST;

    /**
     * Each constant carries its number in value, from 0 to 6.
     */
    public enum RepeatMode implements NumberedEnum {
        UNKNOWN_MATCH_TYPE(0),
        REGEXP(1),
        BEGINS_WITH(2),
        ENDS_WITH(3),
        PARTIAL(4),
        EXACT(5),
        IN_LIST(6),
        ;

        /**
         * Returns the constant's number. forNumber maps this number back to the constant.
         */
        @Override
        public final int count() {
            return value;
        }

        /**
         * Returns null for any number outside 0 to 6, for example forNumber(7). Callers must
         * handle that null themselves.
         */
        public static RepeatMode forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN_MATCH_TYPE;
                case 1:
                    return REGEXP;
                case 2:
                    return BEGINS_WITH;
                case 3:
                    return ENDS_WITH;
                case 4:
                    return PARTIAL;
                case 5:
                    return EXACT;
                case 6:
                    return IN_LIST;
                default:
                    return null;
            }
        }

        public final int value;

        private RepeatMode(int value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            // Prints the class name, identity hash, number and name instead of just the constant
            // name.
            return "<" + RepeatMode.class.getName() + "@" + Integer.toHexString(System.identityHashCode(this))
                    + " number=" + value + " name=" + name() + ">";
        }
    }

    public final String getValue() {
        return value_;
    }

    public final boolean hasMatchType() {
        return ((bitField & 0x00000001) != 0);
    }

    public final RepeatMode getMatchType() {
        // A stored number with no constant, such as 9, comes back as UNKNOWN_MATCH_TYPE, so this
        // getter never returns null.
        RepeatMode result = RepeatMode.forNumber(matchType_);
        return result == null ? RepeatMode.UNKNOWN_MATCH_TYPE : result;
    }

    public final boolean hasCaseSensitive() {
        return ((bitField & 0x00000002) != 0);
    }

    public final boolean getCaseSensitive() {
        return caseSensitive_;
    }

    public final boolean hasValue() {
        return ((bitField & 0x00000004) != 0);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final List<String>
    getValuesList() {
        return values_;
    }

    public final int getValuesCount() {
        return values_.size();
    }

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // Example: method 7 reads SWITCH_MAP[6], which is 5, and returns the lazily created
        // parser.
        switch (RepeatSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new RepeatEnums();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                // Passes RepeatModeValidator.INSTANCE to the runtime, so mode numbers are checked
                // by the same rule as forNumber.
                Object[] objects = new Object[]{
                        "",
                        "",
                        RepeatModeValidator.INSTANCE,
                        "",
                        "",
                        ""
                };
                String info =
                        "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<RepeatEnums> parser = PARSER;
                // Double-checked locking: the volatile PARSER is read again under the lock before
                // a parser is created.
                if (parser == null) {
                    synchronized (RepeatEnums.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<RepeatEnums>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final RepeatEnums DEFAULT_INSTANCE;

    static {
        RepeatEnums defaultInstance = new RepeatEnums();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                RepeatEnums.class, defaultInstance);
    }

    public static RepeatEnums getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RepeatEnums> PARSER;

    public static final class Builder extends
            ProtoMessage.MessageBuilder<
                    RepeatEnums, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * The argument is ignored, and dynamicMethod passes null.
         */
        public Builder(RepeatSwitchMap unused) {
            super(RepeatEnums.getDefaultInstanceForType());
        }

    }

    public static RepeatEnums getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
