package com.calvotro.daysmatter;

import android.os.Bundle;

/**
 * Consented status for the ad storage and analytics storage categories.
 */
public final class ConsentSettings {

    /** Consent settings constant with uninitialized values for all categories. */
    public static final ConsentSettings DEFAULT = new ConsentSettings(null, null);

    public final Boolean adStorage;
    public final Boolean analyticsStorage;

    /**
     * Four characters: "G1", then ad storage, then analytics storage, each '1' granted, '0'
     * denied, '-' unset. Granted ad storage with unset analytics gives "G11-".
     */
    public final String toPolicyString() {
        StringBuilder builder = new StringBuilder("G1");
        builder.append(adStorage == null ? '-' : (adStorage.booleanValue() ? '1' : '0'));
        builder.append(analyticsStorage == null ? '-' : (analyticsStorage.booleanValue() ? '1' : '0'));
        return builder.toString();
    }

    /**
     * Either argument may be null, meaning that category is unset.
     */
    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    /**
     * Parses a single status value. Only string values of "granted" and "denied" are accepted;
     * anything else, including a missing value, is treated as unset.
     */
    public static Boolean parseGranted(String v) {
        if (v == null) {
            return null;
        } else if (v.equals("granted")) {
            return Boolean.TRUE;
        } else if (v.equals("denied")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Encodes a status {@code Boolean} as an {@code int}. A {@code null} value is encoded as {@code
     * 0}. A {@code Boolean.TRUE} is encoded as {@code 1} and a {@code Boolean.FALSE} is encoded as
     * {@code 2}.
     */
    public static int encodeStatus(Boolean status) {
        if (status == null) {
            return 0;
        }

        // Unboxing is reached only after the null check.
        return status ? 1 : 2;
    }

    /**
     * Merges two statuses: an unset status yields the other one, otherwise the result is granted
     * only if both are granted.
     */
    public static Boolean mergeStatus(Boolean first, Boolean second) {
        // Unboxing in the last branch runs only when both are non-null. For example, null and
        // false give false, and true and false give false.
        return first == null ? second : second == null ? first : first && second;
    }

    /**
     * Returns {@code true} if the first status type encoded as an integer is less than or equal to
     * the second encoding according to the integer ordering.
     */
    public static boolean isLessOrEqual(int firstStatus, int secondStatus) {
        // The encoding orders unset (0) before granted (1) before denied (2).
        return firstStatus <= secondStatus;
    }

    /**
     * Reads index 2 as ad storage and index 3 as analytics storage, matching toPolicyString; the
     * first two characters are not checked. A short string or any character other than '1' or '0'
     * leaves that category unset, so "G110" gives granted ad storage and denied analytics storage.
     */
    public static ConsentSettings parse(String v) {
        Boolean bit4 = null;
        Boolean bit3 = null;
        if (v != null) {
            if (v.length() >= 3) {
                switch (v.charAt(2)) {
                    case '1':
                        bit3 = Boolean.TRUE;
                        break;
                    case '0':
                        bit3 = Boolean.FALSE;
                        break;
                    default:
                        break;
                }
            }
            if (v.length() >= 4) {
                switch (v.charAt(3)) {
                    case '1':
                        bit4 = Boolean.TRUE;
                        break;
                    case '0':
                        bit4 = Boolean.FALSE;
                        break;
                    default:
                        break;
                }
            }
        }
        return new ConsentSettings(bit3, bit4);
    }

    /**
     * Returns a new set of {@code ConsentSettings} from the "ad_storage" and "analytics_storage"
     * values of the given bundle.
     */
    public static ConsentSettings fromBundle(Bundle bundle) {
        // A null bundle leaves both categories unset.
        if (bundle == null) {
            return ConsentSettings.DEFAULT;
        }
        return new ConsentSettings(
                parseGranted(bundle.getString("ad_storage")),
                parseGranted(bundle.getString("analytics_storage")));
    }

    /**
     * Returns {@code true} if this denies a category that the "other" settings do not deny and
     * {@code false} otherwise.
     */
    public final boolean isMoreRestrictiveThan(ConsentSettings other) {
        // other must be non-null. An unset category in this object never makes it more
        // restrictive.
        return (adStorage == Boolean.FALSE && other.adStorage != Boolean.FALSE)
                || (analyticsStorage == Boolean.FALSE && other.analyticsStorage != Boolean.FALSE);
    }

    /**
     * Merges current consent with another and returns a new set of {@code ConsentSettings}.
     */
    public final ConsentSettings merge(ConsentSettings other) {
        // other must be non-null; each category merges independently.
        return new ConsentSettings(
                mergeStatus(adStorage, other.adStorage),
                mergeStatus(analyticsStorage, other.analyticsStorage));
    }

    /** Returns {@code true} if the status type is not denied and {@code false} otherwise. */
    public final boolean isAdStorageNotDenied() {
        // An unset status counts as not denied.
        return adStorage == null || adStorage.booleanValue();
    }

    /** Returns {@code true} if the status type is not denied and {@code false} otherwise. */
    public final boolean isAnalyticsStorageNotDenied() {
        return analyticsStorage == null || analyticsStorage.booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConsentSettings)) {
            return false;
        }
        ConsentSettings c = (ConsentSettings) obj;
        // Comparing encodings keeps unset equal to unset without unboxing null.
        return encodeStatus(adStorage) == encodeStatus(c.adStorage)
                && encodeStatus(analyticsStorage) == encodeStatus(c.analyticsStorage);
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        // Uses the same encoding as equals, so equal settings hash equally.
        hash = 31 * hash + encodeStatus(adStorage);
        hash = 31 * hash + encodeStatus(analyticsStorage);
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ConsentSettings: ");
        builder.append("adStorage=");
        if (adStorage == null) {
            builder.append("uninitialized");
        } else {
            builder.append(adStorage ? "granted" : "denied");
        }
        builder.append(", analyticsStorage=");
        if (analyticsStorage == null) {
            builder.append("uninitialized");
        } else {
            builder.append(analyticsStorage ? "granted" : "denied");
        }
        return builder.toString();
    }

}
