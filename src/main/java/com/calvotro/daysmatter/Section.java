/*
 * Holds one section made of a number, a name, an ordered list of Item messages, an optional
 * Condition, and active, hidden, locked and pinned flags. The items list starts as the shared
 * empty list, and setItem swaps in a mutable copy before replacing an element. setName writes the
 * name with its presence bit. Readers take items by index, by count or as the live list,
 * getCondition falls back to Condition's default, and dynamicMethod supplies the runtime with
 * instances, builders, schema info and a lazily created parser.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class Section extends MessageLite<Section,Section.Builder> implements MessageOrBuilder {
    private static final Section DEFAULT_INSTANCE = new Section();
    private static volatile Parser<Section> PARSER;
    /**
     * Bits read or set here are 1 for number, 2 for name, 8 for active and 0x40 for pinned.
     */
    private int bitField;
    private int number;
    private String name;
    private boolean active;
    private PrimitiveList<Item> items;
    private Condition condition;
    private boolean hidden;
    private boolean locked;
    private boolean pinned;

    static {
        MessageLite.registerDefaultInstance(Section.class, DEFAULT_INSTANCE);
    }

    public Section() {
        this.name = "";
        // Every new section shares this one list until setItem copies it.
        this.items = (PrimitiveList) EmptyLists.EMPTY_LIST;
    }

    // The shared empty list is immutable, so it is copied before the first write.
    public static void setItem(Section section, int index, Item item) {
        Objects.requireNonNull(section);
        // The null check on item runs before the copy, so a null item throws without swapping or
        // changing the list.
        item.getClass();
        PrimitiveList<Item> items = section.items;
        if (!items.isModifiable()) {
            section.items = MessageLite.mutableCopy(items);
        }
        // set replaces the element at index, so index must lie within the current items; it does
        // not grow the list.
        section.items.set(index, item);
    }

    public static void setName(Section section, String name) {
        Objects.requireNonNull(section);
        // A null name throws here, leaving bit 2 and the old name unchanged.
        name.getClass();
        section.bitField |= 2;
        section.name = name;
    }

    public static Section.Builder newBuilder() {
        return (Section.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Section getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasNumber() {
        return (this.bitField & 1) != 0;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the field itself. A list fetched before setItem's copy stays the old list and misses
     * later writes.
     */
    public final List<Item> getItemsList() {
        return this.items;
    }

    public final Item getItem(int index) {
        return this.items.get(index);
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final boolean hasActive() {
        return (this.bitField & 8) != 0;
    }

    /**
     * A null field gives Condition's shared default, so the result is not null; this class defines
     * no has-method for the condition.
     */
    public final Condition getCondition() {
        Condition condition = this.condition;
        if (condition == null) {
            condition = Condition.getDefaultInstance();
        }
        return condition;
    }


    public final boolean getHidden() {
        return this.hidden;
    }

    public final boolean getLocked() {
        return this.locked;
    }

    public final boolean hasPinned() {
        return (this.bitField & 0x40) != 0;
    }

    public final boolean getPinned() {
        return this.pinned;
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Section> parser;
        Object object;
        // The table entry at methodToInvoke - 1 selects the case; results 1 to 7 are handled and
        // any other value throws.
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
                // Double-checked, so only one parser is created and every later call returns it.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Section.class) {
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
                // Item.class, the element type of the items list, is the only non-string entry.
                Object[] objectArray = new Object[]{"", "", "", "", Item.class, "", "", "", "", ""};
                object = DEFAULT_INSTANCE;
                return new RawMessageInfo((MessageLite)object, "", (Object[])objectArray);
            }
            case 2: {
                return new Builder(null);
            }
            case 1: 
        }
        return new Section();
    }


    public static final class Builder
            extends MessageLite.MessageBuilder<Section,Section.Builder>
            implements MessageOrBuilder {
        /**
         * Both constructors ignore any argument and start from the default instance.
         */
        public Builder(MessageMethodMap methodMap) {
            super(Section.getDefaultInstance());
        }

        public Builder() {
            super(Section.getDefaultInstance());
        }
    }
}
