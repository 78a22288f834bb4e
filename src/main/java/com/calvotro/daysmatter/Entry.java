/*
 * Message for one entry with enabled and visible flags, an order and a name. setName writes the
 * name together with its presence bit. The Builder reads name and order back from the instance it
 * wraps. dynamicMethod maps runtime requests through SettingsSwitchMap in the same way as AppData.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class Entry extends
        ProtoMessage<Entry, Entry.Builder> implements
        ProtoMessageOrBuilder {
    /**
     * Presence bits: setName sets 0x1, and hasOrder reads 0x8.
     */
    private int bitField;
    private boolean isEnabled_;
    private boolean isVisible_;
    private int order_;
    private String name_ = "";

    public static void setName(Entry entry, String value) {
        Objects.requireNonNull(entry);
        // Throws NullPointerException for a null name before any field changes, so a failed call
        // leaves bitField and name_ as they were.
        value.getClass();
        entry.bitField |= 0x00000001;
        entry.name_ = value;
    }

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // Example: method 3 reads SWITCH_MAP[2], which is 3, so the caller gets the MessageInfo
        // built below.
        switch (SettingsSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new Entry();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        "",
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
                Parser<Entry> parser = PARSER;
                // Double-checked locking over the volatile PARSER creates at most one parser.
                if (parser == null) {
                    synchronized (Entry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Entry>(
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

    private static final Entry DEFAULT_INSTANCE;

    static {
        Entry defaultInstance = new Entry();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                Entry.class, defaultInstance);
    }

    public static Entry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Entry> PARSER;

    public final boolean isVisible() {
        return isVisible_;
    }

    public final String getName() {
        return name_;
    }

    public final boolean isEnabled() {
        return isEnabled_;
    }

    public final int getOrder() {
        return order_;
    }

    /**
     * Reads presence bit 0x8. getOrder returns order_ whether or not this bit is set.
     */
    public final boolean hasOrder() {
        return (bitField & 0x00000008) != 0;
    }

    public static final class Builder extends
            ProtoMessage.MessageBuilder<
                    Entry, Builder> implements
            ProtoMessageOrBuilder {
        public Builder(SettingsSwitchMap unused) {
            super(Entry.getDefaultInstance());
        }

        public Builder() {
            super(Entry.getDefaultInstance());
        }

        /**
         * Delegates to the instance this builder wraps.
         */
        public final String getName() {
            return instance.getName();
        }

        public final int getOrder() {
            return instance.getOrder();
        }

    }
}
