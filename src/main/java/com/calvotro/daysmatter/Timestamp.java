/*
 * Holds a seconds count in a long and a nanos count in an int, each with its own presence bit. The
 * static setSeconds and setNanos write a value and mark it present. The getters return the stored
 * values, which are 0 until set because the class declares no constructor. dynamicMethod picks its
 * case through TimestampMethodMap rather than MessageMethodMap and otherwise serves the same
 * instance, builder, schema info and shared parser requests.
 */
package com.calvotro.daysmatter;

public final class Timestamp extends MessageLite<Timestamp,Timestamp.Builder> implements MessageOrBuilder {
    private static final Timestamp DEFAULT_INSTANCE = new Timestamp();
    private static volatile Parser<Timestamp> PARSER;
    /**
     * Bit 1 is nanos and bit 2 is seconds, so a timestamp with both set has bitField 3.
     */
    private int bitField;
    private int nanos;
    private long seconds;

    static {
        MessageLite.registerDefaultInstance(Timestamp.class, DEFAULT_INSTANCE);
    }

    /**
     * A null timestamp throws NullPointerException at the field access. The int is stored as
     * given; for example, setNanos(t, 500) makes hasNanos true and getNanos 500.
     */
    public static void setNanos(Timestamp timestamp, int nanos) {
        timestamp.bitField |= 1;
        timestamp.nanos = nanos;
    }

    /**
     * Sets bit 2 alongside the value and leaves the nanos bit as it was; for example,
     * setSeconds(t, 90L) makes hasSeconds true and getSeconds 90.
     */
    public static void setSeconds(Timestamp timestamp, long seconds) {
        timestamp.bitField |= 2;
        timestamp.seconds = seconds;
    }

    public static Timestamp.Builder newBuilder() {
        return (Timestamp.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Timestamp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getNanos() {
        return this.nanos;
    }

    public final boolean hasNanos() {
        return (this.bitField & 1) != 0;
    }

    public final long getSeconds() {
        return this.seconds;
    }

    public final boolean hasSeconds() {
        return (this.bitField & 2) != 0;
    }

    // Runtime hook: creates instances, builders, schema info and the parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        Parser<Timestamp> parser;
        // Each case returns directly, so nothing falls through; table results other than 1 to 7
        // throw.
        switch (TimestampMethodMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Read once, then re-read under the class lock, so concurrent first calls build
                // one parser.
                parser = PARSER;
                if (parser == null) {
                    synchronized (Timestamp.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new MessageLite.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte)1;
            case 7:
                return null;
            case 1:
                return new Timestamp();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder
            extends MessageLite.MessageBuilder<Timestamp,Timestamp.Builder>
            implements MessageOrBuilder {
        /**
         * The TimestampMethodMap argument is ignored; each builder starts from the default
         * instance.
         */
        public Builder(TimestampMethodMap methodMap) {
            super(Timestamp.getDefaultInstance());
        }

        public Builder() {
            super(Timestamp.getDefaultInstance());
        }
    }
}
