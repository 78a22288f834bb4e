/*
 * Accepts only codes 1 and 2, whose cases check Policy.Mode.RADS and Policy.Mode.PROVISIONING; 0
 * and every other code return false.
 */
package com.calvotro.daysmatter;

public final class ProvisioningVerifier implements IntPredicate {
    public static final IntPredicate INSTANCE;

    static {
        INSTANCE = new ProvisioningVerifier();
    }

    @Override
    public final boolean accepts(int classCode) {
        // accepted when the code maps to a known mode
        switch (classCode) {
            case 1:
                return Policy.Mode.RADS != null;
            case 2:
                return Policy.Mode.PROVISIONING != null;
            default:
                return null != null;
        }
    }
}
