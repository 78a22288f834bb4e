/*
 * Holds one rule made of a label, a priority, enabled, skippable and exclusive flags, and an
 * optional Item. The static setLabel writes the label together with its presence bit, and
 * newBuilder hands out a Builder through the default instance. getItem falls back to Item's shared
 * default when no item is stored. dynamicMethod answers the runtime's requests for instances,
 * builders, schema info and a lazily shared parser.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class Rule extends MessageLite<Rule,Rule.Builder> implements MessageOrBuilder {
    private static final Rule DEFAULT_INSTANCE = new Rule();
    private static volatile Parser<Rule> PARSER;
    /**
     * Bits read here are 1 for priority, 2 for label and 0x20 for item; for example, 0x21 means a
     * priority and an item are present but no label.
     */
    private int bitField;
    private String label;
    private int priority;
    private boolean enabled;
    private Item item;
    private boolean skippable;
    private boolean exclusive;

    static {
        MessageLite.registerDefaultInstance(Rule.class, DEFAULT_INSTANCE);
    }

    /**
     * The label starts empty so getLabel returns a non-null string before setLabel runs.
     */
    public Rule() {
        this.label = "";
    }

    public static void setLabel(Rule rule, String label) {
        Objects.requireNonNull(rule);
        // The null check comes first, so a null label throws before bit 2 or the field changes.
        label.getClass();
        rule.bitField |= 2;
        rule.label = label;
    }

    public static Rule.Builder newBuilder() {
        return (Rule.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Rule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean hasPriority() {
        return (this.bitField & 1) != 0;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final Item getItem() {
        // A null item falls back to Item's shared default, whose getters give an empty title and
        // default condition and schedule; hasItem separates that from a stored item.
        Item item = this.item;
        if (item == null) {
            item = Item.getDefaultInstance();
        }
        return item;
    }

    public final boolean getSkippable() {
        return this.skippable;
    }

    public final boolean getExclusive() {
        return this.exclusive;
    }

    public final boolean hasItem() {
        return (this.bitField & 0x20) != 0;
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Rule> parser;
        Rule rule;
        Object[] objectArray;
        // Table results 1 to 7 are handled; case 1 falls out of the switch to the final return.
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
                // The lock and the second read make sure only one DefaultParser is published to
                // the volatile field.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Rule.class) {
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
                objectArray = new Object[]{"", "", "", "", "", "", ""};
                rule = DEFAULT_INSTANCE;
                return new RawMessageInfo((MessageLite)rule, "", objectArray);
            }
            case 2: {
                return new Builder(null);
            }
            case 1: 
        }
        return new Rule();
    }

    public static final class Builder
    extends MessageLite.MessageBuilder<Rule,Rule.Builder>
    implements MessageOrBuilder {
        /**
         * methodMap is not used.
         */
        public Builder(MessageMethodMap methodMap) {
            super(Rule.getDefaultInstance());
        }

        public Builder() {
            super(Rule.getDefaultInstance());
        }
    }
}
