/*
 * Holds one item made of a title, a negation flag, an optional Condition and an optional
 * RepeatEnums schedule. A bit in bitField tracks whether each one is present. When a message-typed
 * field is null, its getter falls back to that type's shared default instance, so callers get an
 * object either way and use hasCondition or hasSchedule to tell a real value from the fallback.
 * setTitle is the one static setter in the class, and dynamicMethod serves the runtime with
 * instances, builders, schema info and a lazily created parser.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class Item extends MessageLite<Item,Item.Builder> implements MessageOrBuilder {
    private static final Item DEFAULT_INSTANCE = new Item();
    private static volatile Parser<Item> PARSER;
    /**
     * Bits are 1 for schedule, 2 for condition, 4 for negated and 8 for title; setTitle sets bit
     * 8, so a fresh item reports hasTitle false until then.
     */
    private int bitField;
    private RepeatEnums schedule;
    private Condition condition;
    private boolean negated;
    private String title;

    static {
        MessageLite.registerDefaultInstance(Item.class, DEFAULT_INSTANCE);
    }

    /**
     * The title starts empty rather than null, in line with the null check in setTitle.
     */
    public Item() {
        this.title = "";
    }

    public static void setTitle(Item item, String title) {
        Objects.requireNonNull(item);
        // Throws NullPointerException on a null title before any field changes, so a failed call
        // leaves both bitField and title as they were.
        title.getClass();
        item.bitField |= 8;
        item.title = title;
    }

    public static Item getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Item defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasCondition() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasSchedule() {
        return (this.bitField & 1) != 0;
    }

    /**
     * A null field yields the shared RepeatEnums default instead, so the result is not null;
     * hasSchedule reports whether a schedule was really set.
     */
    public final RepeatEnums getSchedule() {
        RepeatEnums schedule = this.schedule;
        if (schedule == null) {
            schedule = RepeatEnums.getDefaultInstance();
        }
        return schedule;
    }

    public final boolean hasNegated() {
        return (this.bitField & 4) != 0;
    }

    /**
     * Uses the same fallback as getSchedule, here to Condition's default instance, which has empty
     * strings and UNKNOWN_COMPARISON_TYPE.
     */
    public final Condition getCondition() {
        Condition condition = this.condition;
        if (condition == null) {
            condition = Condition.getDefaultInstance();
        }
        return condition;
    }

    public final boolean getNegated() {
        return this.negated;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean hasTitle() {
        return (this.bitField & 8) != 0;
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Item> parser;
        Item item;
        Object[] objectArray;
        // The table lookup needs a methodToInvoke of 1 or more. Case 1 has no body and drops to
        // the final return, which builds a new Item.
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
                // Double-checked creation of the one shared parser under the class lock.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Item.class) {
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
                objectArray = new Object[]{"", "", "", "", ""};
                item = DEFAULT_INSTANCE;
                return new RawMessageInfo((MessageLite)item, "", objectArray);
            }
            case 2: {
                return new Builder(null);
            }
            case 1: 
        }
        return new Item();
    }


    public static final class Builder
            extends MessageLite.MessageBuilder<Item,Item.Builder>
            implements MessageOrBuilder {
        /**
         * methodMap is unused; both constructors start from Item.defaultInstance().
         */
        public Builder(MessageMethodMap methodMap) {
            super(Item.defaultInstance());
        }

        public Builder() {
            super(Item.defaultInstance());
        }
    }
}
