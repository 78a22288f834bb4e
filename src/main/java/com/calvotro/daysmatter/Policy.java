/*
 * Holds a list of Day messages and a scope number that starts at 1. Mode names two numbers, 1 and
 * 2. The schema array passes ProvisioningVerifier.INSTANCE alongside Day.class. OooOOOo builds the
 * parser lazily under a class lock, and the static block registers DEFAULT_INSTANCE at class load.
 */
package com.calvotro.daysmatter;

public final class Policy extends oOo0O00<Policy, Policy.Builder> implements oOoOOo0o {
    private static volatile oOoOOoo<Policy> PARSER;
    private static final Policy DEFAULT_INSTANCE = new Policy();
    private int bitField;
    private oOoO<Day> entries_ = (oOoO<Day>) (oOoO) oOoOo000.OooO0oO;
    /**
     * Starts at 1 rather than 0, which is also the number carried by Mode.RADS.
     */
    private int scope_ = 1;

    public enum Mode implements oOoO0oo {
        RADS(1),
        PROVISIONING(2);
        
        /**
         * Fixed per constant and separate from the ordinal: RADS is ordinal 0 but number 1,
         * PROVISIONING ordinal 1 but number 2.
         */
        public final int number;

        private Mode(int i) {
            this.number = i;
        }

        @Override
        public final int OooO00o() {
            // Returns the declared number, not ordinal(), so reordering the constants does not
            // change it.
            return this.number;
        }

        @Override
        public final String toString() {
            int i = this.number;
            // Gives a debug form such as number=2 name=PROVISIONING, prefixed by the class name
            // and a hex identity hash that can differ between runs.
            return "<" + Mode.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + i + " name=" + name() + '>';
        }
    }

    public static final class Builder extends oOo0O00.OooO0O0<Policy, Builder> implements oOoOOo0o {
        public Builder(FieldTypeSwitchMap switchMap) {
            super(Policy.getDefaultInstance());
        }
    }

    public static Policy getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Generated dispatch: new message, new builder, schema info, default instance, parser, initialization state.
    @Override
    public final Object OooOOOo(int i, Object obj, Object obj2) {
        switch (FieldTypeSwitchMap.SWITCH_MAP[i - 1]) {
            case 1:
                return new Policy();
            case 2:
                return new Builder((FieldTypeSwitchMap) null);
            case 3:
                // Day.class names the element type of entries_.
                Object[] objArr = {"", "", ProvisioningVerifier.INSTANCE, "", Day.class};
                return new oOoOo00O(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                oOoOOoo<Policy> parser = PARSER;
                if (parser == null) {
                    synchronized (Policy.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new oOo0O00.OooO00o<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Runs after the static fields are set, so DEFAULT_INSTANCE exists when registered.
        oOo0O00.OooOOo(Policy.class, DEFAULT_INSTANCE);
    }
}
