/*
 * Accepts an int code only if it is one of the FieldKind numbers 0 to 4.
 */
package com.calvotro.daysmatter;

public final class FieldKindVerifier implements IntPredicate {
    public static final IntPredicate INSTANCE;

    static {
        INSTANCE = new FieldKindVerifier();
    }

    @Override
    public final boolean accepts(int classCode) {
        // accepted when the code maps to a known field kind
        switch (classCode) {
            case 0:
                // Each case compares an enum constant with null, which is always true once
                // FieldKind is loaded, so codes 0 to 4 return true.
                return FieldDescriptor.FieldKind.UNKNOWN != null;
            case 1:
                return FieldDescriptor.FieldKind.STRING != null;
            case 2:
                return FieldDescriptor.FieldKind.NUMBER != null;
            case 3:
                return FieldDescriptor.FieldKind.BOOLEAN != null;
            case 4:
                return FieldDescriptor.FieldKind.STATEMENT != null;
            default:
                // Any other code, e.g. 5 or -1, evaluates null != null and returns false.
                return null != null;
        }
    }
}
