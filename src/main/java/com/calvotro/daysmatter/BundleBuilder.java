/*
 * Message holding a list of EventBuilder messages. Its Builder's addEvent builds an event and
 * appends the result through addEvents. addEvents swaps the starting shared empty list for a
 * mutable copy before the first add. dynamicMethod serves the ProtoMessage runtime through
 * StoreProtoSwitchMap, the same table StoreProto uses.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class BundleBuilder extends ProtoMessage<BundleBuilder, BundleBuilder.Builder>
        implements ProtoMessageOrBuilder {
    private ProtoList<EventBuilder> events_ = (ProtoList<EventBuilder>) (ProtoList) EmptyLists.EMPTY_LIST;

    /**
     * Copies the list first when isModifiable is false, so an unmodifiable list is never written.
     * The event itself is not null-checked here.
     */
    public static void addEvents(BundleBuilder data, EventBuilder event) {
        Objects.requireNonNull(data);
        ProtoList<EventBuilder> events = data.events_;
        if (!events.isModifiable()) {
            data.events_ = ProtoMessage.mutableCopy(events);
        }
        data.events_.add(event);
    }

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // Example: method 5 reads SWITCH_MAP[4], which is 2, and returns a new Builder.
        switch (StoreProtoSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new BundleBuilder();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        EventBuilder.class,
                };
                String info =
                        "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<BundleBuilder> parser = PARSER;
                // Locking on the class keeps parser creation to one instance. PARSER is volatile,
                // so readers that skip the lock see the finished parser.
                if (parser == null) {
                    synchronized (BundleBuilder.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BundleBuilder>(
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

    private static final BundleBuilder DEFAULT_INSTANCE;

    static {
        BundleBuilder defaultInstance = new BundleBuilder();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                BundleBuilder.class, defaultInstance);
    }

    public static BundleBuilder getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<BundleBuilder> PARSER;

    public static BundleBuilder.Builder newBuilder() {
        return (BundleBuilder.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends ProtoMessage.MessageBuilder<
            BundleBuilder, Builder> implements
            ProtoMessageOrBuilder {
        public Builder(StoreProtoSwitchMap unused) {
            super(BundleBuilder.getDefaultInstance());
        }

        public Builder() {
            super(BundleBuilder.getDefaultInstance());
        }

        /**
         * Calls value.build() and appends that message. Returns this so calls can be chained.
         */
        public final Builder addEvent(EventBuilder.Builder value) {
            // Copy the message before changing it once it has been built.
            if (isBuilt) {
                copyOnWrite();
                // With the flag cleared, later adds on this builder change the copied instance
                // directly without copying again.
                isBuilt = false;
            }
            BundleBuilder.addEvents(instance, (EventBuilder) (ProtoMessage) value.build());
            return this;
        }

    }

    /**
     * Returns only the first event. On an empty list get(0) throws IndexOutOfBoundsException per
     * the List contract.
     */
    public final EventBuilder getEvent() {
        return events_.get(0);
    }

    public final List<EventBuilder> getEventsList() {
        return events_;
    }
}
