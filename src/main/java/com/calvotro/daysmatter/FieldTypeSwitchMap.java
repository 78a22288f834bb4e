/*
 * Builds fixed int tables once, at class initialization, that turn slot positions into small case
 * numbers. SWITCH_MAP is sized by MessageBase.MethodToInvoke and maps a slot to the cases 1 to 7
 * read by dynamicMethod in DayCountList and DayItem, which index it with method - 1. The two
 * $SwitchMap arrays map 18 FieldType slots and 9 JavaType slots to case numbers. Each assignment
 * sits in its own try, so a NoSuchFieldError leaves just that slot at 0 and the rest still fill.
 */
package com.calvotro.daysmatter;


public final class FieldTypeSwitchMap {
    public static final int[] SWITCH_MAP;

    static {
        // Sized by the enum's constant count; with more than seven constants the extra slots stay
        // 0, which no case in the dispatch methods matches.
        SWITCH_MAP = new int[MessageBase.MethodToInvoke.values().length];
        
        try {
            // Full mapping of slot to case: 3 to 1, 4 to 2, 2 to 3, 5 to 4, 6 to 5, 0 to 6, 1 to
            // 7; TypeSwitchMap repeats it.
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
    /**
     * Both tables are filled in the second static block; their slot indices are literals, not
     * ordinal() calls, so reordering the FieldType or JavaType constants does not change them.
     */
    public static final int[] $SwitchMap$com$clover$daysmatter$FieldType;
    public static final int[] $SwitchMap$com$clover$daysmatter$JavaType;

    static {
        // Calling values() loads FieldType before the table is built.
        FieldType.values();
        $SwitchMap$com$clover$daysmatter$FieldType = new int[18];
        // Each try references one FieldType constant; if that constant is absent, NoSuchFieldError
        // skips the write and its slot stays 0.
        try {
            FieldType type = FieldType.DOUBLE;
            $SwitchMap$com$clover$daysmatter$FieldType[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.FLOAT;
            $SwitchMap$com$clover$daysmatter$FieldType[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.INT64;
            $SwitchMap$com$clover$daysmatter$FieldType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.UINT64;
            $SwitchMap$com$clover$daysmatter$FieldType[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.INT32;
            $SwitchMap$com$clover$daysmatter$FieldType[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.FIXED64;
            $SwitchMap$com$clover$daysmatter$FieldType[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.FIXED32;
            $SwitchMap$com$clover$daysmatter$FieldType[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.BOOL;
            $SwitchMap$com$clover$daysmatter$FieldType[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.GROUP;
            $SwitchMap$com$clover$daysmatter$FieldType[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.MESSAGE;
            $SwitchMap$com$clover$daysmatter$FieldType[10] = 10;
        } catch (NoSuchFieldError e) {}
        // Slots and cases do not run in step here: STRING goes to slot 8 with case 11, while GROUP
        // and MESSAGE above took slots 9 and 10 with cases 9 and 10.
        try {
            FieldType type = FieldType.STRING;
            $SwitchMap$com$clover$daysmatter$FieldType[8] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.BYTES;
            $SwitchMap$com$clover$daysmatter$FieldType[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.UINT32;
            $SwitchMap$com$clover$daysmatter$FieldType[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.SFIXED32;
            $SwitchMap$com$clover$daysmatter$FieldType[14] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.SFIXED64;
            $SwitchMap$com$clover$daysmatter$FieldType[15] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.SINT32;
            $SwitchMap$com$clover$daysmatter$FieldType[16] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            FieldType type = FieldType.SINT64;
            $SwitchMap$com$clover$daysmatter$FieldType[17] = 17;
        } catch (NoSuchFieldError e) {}
        // ENUM fills slot 13 with case 18, the last case; every one of the 18 slots gets a
        // distinct case from 1 to 18.
        try {
            FieldType type = FieldType.ENUM;
            $SwitchMap$com$clover$daysmatter$FieldType[13] = 18;
        } catch (NoSuchFieldError e) {}
        JavaType.values();
        // Nine slots; each JavaType slot i gets case i + 1, e.g. STRING in slot 5 gets 6.
        $SwitchMap$com$clover$daysmatter$JavaType = new int[9];
        try {
            JavaType type = JavaType.INT;
            $SwitchMap$com$clover$daysmatter$JavaType[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.LONG;
            $SwitchMap$com$clover$daysmatter$JavaType[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.FLOAT;
            $SwitchMap$com$clover$daysmatter$JavaType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.DOUBLE;
            $SwitchMap$com$clover$daysmatter$JavaType[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.BOOLEAN;
            $SwitchMap$com$clover$daysmatter$JavaType[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.STRING;
            $SwitchMap$com$clover$daysmatter$JavaType[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.BYTE_STRING;
            $SwitchMap$com$clover$daysmatter$JavaType[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.ENUM;
            $SwitchMap$com$clover$daysmatter$JavaType[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            JavaType type = JavaType.MESSAGE;
            $SwitchMap$com$clover$daysmatter$JavaType[8] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
