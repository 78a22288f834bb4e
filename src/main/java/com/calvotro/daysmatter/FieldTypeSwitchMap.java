package com.calvotro.daysmatter;

public final class FieldTypeSwitchMap {
    public static final int[] SWITCH_MAP;

    static {
        SWITCH_MAP = new int[MessageBase.MethodToInvoke.values().length];
        
        try {
            SWITCH_MAP[3] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            SWITCH_MAP[4] = 2;
        } catch (NoSuchFieldError e2) {}

        try {
            SWITCH_MAP[2] = 3;
        } catch (NoSuchFieldError e3) {}

        try {
            SWITCH_MAP[5] = 4;
        } catch (NoSuchFieldError e4) {}

        try {
            SWITCH_MAP[6] = 5;
        } catch (NoSuchFieldError e5) {}

        try {
            SWITCH_MAP[0] = 6;
        } catch (NoSuchFieldError e6) {}

        try {
            SWITCH_MAP[1] = 7;
        } catch (NoSuchFieldError e7) {}

    }
}
