/*
 * Holds a timestamp, a name and a bit field of set flags, starting from zero values and an empty
 * name. OooOOOo serves the base class's numbered requests, creating the parser lazily under a
 * class lock, and the static block registers DEFAULT_INSTANCE at class load.
 */
package com.calvotro.daysmatter;

public final class Day extends oOo0O00<Day, Day.Builder> implements oOoOOo0o {
    private static volatile oOoOOoo<Day> PARSER;
    private static final Day DEFAULT_INSTANCE = new Day();
    private int bitField;
    private long timestamp_;
    /**
     * Starts non-null, so a freshly constructed Day never holds a null name.
     */
    private String name_ = "";

    public static final class Builder extends oOo0O00.OooO0O0<Day, Builder> implements oOoOOo0o {
        public Builder(FieldTypeSwitchMap switchMap) {
            super(Day.getDefaultInstance());
        }
    }

    public static Day getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Generated dispatch: new message, new builder, schema info, default instance, parser, initialization state.
    @Override
    public final Object OooOOOo(int i, Object obj, Object obj2) {
        switch (FieldTypeSwitchMap.SWITCH_MAP[i - 1]) {
            case 1:
                return new Day();
            case 2:
                return new Builder((FieldTypeSwitchMap) null);
            case 3:
                // Unlike the list-holding messages, the array carries no Class entry, matching
                // that Day has no nested message list.
                Object[] objArr = {"", "", ""};
                return new oOoOo00O(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                oOoOOoo<Day> parser = PARSER;
                if (parser == null) {
                    synchronized (Day.class) {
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
        // Runs after the static fields are initialized, so DEFAULT_INSTANCE exists when passed.
        oOo0O00.OooOOo(Day.class, DEFAULT_INSTANCE);
    }
}
