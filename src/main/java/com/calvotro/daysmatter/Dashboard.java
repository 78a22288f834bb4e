/*
 * Holds a numbered dashboard with a list of Rule messages and a list of Section messages. Both
 * lists start as the shared EmptyLists.EMPTY_LIST. The static setRule and setSection helpers swap
 * in a mutable copy before writing, so the shared list itself is left untouched. Readers get
 * elements, counts or the lists themselves straight from the fields, and dynamicMethod supplies
 * instances, builders, schema info and a lazily created parser.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class Dashboard extends MessageLite<Dashboard,Dashboard.Builder> implements MessageOrBuilder {
    private static final Dashboard DEFAULT_INSTANCE = new Dashboard();
    private static volatile Parser<Dashboard> PARSER;
    /**
     * Presence bits; only bit 1, for number, is read here, by hasNumber.
     */
    private int bitField;
    private int number;
    private boolean enabled;
    private boolean visible;
    private PrimitiveList<Rule> rules;
    private PrimitiveList<Section> sections;

    static {
        MessageLite.registerDefaultInstance(Dashboard.class, DEFAULT_INSTANCE);
    }

    public Dashboard() {
        // The raw type lets one shared empty list serve both differently typed fields.
        PrimitiveList primitiveList = EmptyLists.EMPTY_LIST;
        this.rules = primitiveList;
        this.sections = primitiveList;
    }

    // The shared empty list is immutable, so it is copied before the first write.
    public static void setSection(Dashboard dashboard, int index, Section section) {
        Objects.requireNonNull(dashboard);
        PrimitiveList<Section> sections = dashboard.sections;
        if (!sections.isModifiable()) {
            dashboard.sections = MessageLite.mutableCopy(sections);
        }
        // List.set replaces an existing position rather than appending, so index must already lie
        // within the list.
        dashboard.sections.set(index, section);
    }

    public static void setRule(Dashboard dashboard, int index, Rule rule) {
        Objects.requireNonNull(dashboard);
        PrimitiveList<Rule> rules = dashboard.rules;
        if (!rules.isModifiable()) {
            dashboard.rules = MessageLite.mutableCopy(rules);
        }
        // Follows the same copy-then-set steps as setSection, on the rules list.
        dashboard.rules.set(index, rule);
    }

    public static Dashboard getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasNumber() {
        return (this.bitField & 1) != 0;
    }

    public final int getNumber() {
        return this.number;
    }

    public final Rule getRule(int index) {
        return this.rules.get(index);
    }

    public final Section getSection(int index) {
        return this.sections.get(index);
    }

    /**
     * Returns the field itself, not a copy. A list fetched before setRule swaps in its mutable
     * copy keeps pointing at the old list and will not show the change.
     */
    public final List<Rule> getRulesList() {
        return this.rules;
    }

    public final int getRuleCount() {
        return this.rules.size();
    }

    public final List<Section> getSectionsList() {
        return this.sections;
    }

    public final int getSectionCount() {
        return this.sections.size();
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Dashboard> parser;
        Object object;
        // Cases run in order 1 to 7 here; any other table result leaves the switch and hits the
        // throw below.
        switch (MessageMethodMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1: {
                return new Dashboard();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                // Rule.class and Section.class, the element types of the two lists, are the only
                // non-string entries.
                Object[] objectArray = new Object[]{"", "", "", Rule.class, "", Section.class, "", ""};
                object = DEFAULT_INSTANCE;
                return new RawMessageInfo((MessageLite)object, "", objectArray);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                // Read once, then re-read under the class lock, so concurrent first calls create
                // one shared parser.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Dashboard.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageLite.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte)1;
            }
            case 7: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder
    extends MessageLite.MessageBuilder<Dashboard,Dashboard.Builder>
    implements MessageOrBuilder {
        /**
         * methodMap is ignored; both constructors start from the default instance.
         */
        public Builder(MessageMethodMap methodMap) {
            super(Dashboard.getDefaultInstance());
        }

        public Builder() {
            super(Dashboard.getDefaultInstance());
        }
    }
}
