/*
 * Immutable major.minor.patch version whose parts are packed into one int, so ordering, equality
 * and hashing all compare that single number.
 */
package com.calvotro.daysmatter;

public final class AppVersion implements Comparable<Object> {
    public static final AppVersion DEFAULT = new AppVersion(1, 5, 20);
    public final int major;
    public final int minor;
    /**
     * Holds major in bits 16–23, minor in bits 8–15 and patch in bits 0–7; DEFAULT 1.5.20 packs to
     * 65536 + 1280 + 20 = 66836.
     */
    public final int packed;
    public final int patch;

    public AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Each part must fit in one byte (0–255) or the packed fields would overlap; 1.256.0 would
        // otherwise pack to 131072, the same as 2.0.0.
        if (!((major >= 0 && 255 >= major) && (minor >= 0 && 255 >= minor) && (patch >= 0 && 255 >= patch))) {
            StringBuilder sb = new StringBuilder("Version components are out of range: ");
            sb.append(major);
            sb.append(".");
            sb.append(minor);
            sb.append(".");
            sb.append(patch);
            throw new IllegalArgumentException(sb.toString().toString());
        }
        this.packed = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Object other) {
        AppVersion otherVersion = (AppVersion) other;
        // Packed values stay within 0–16777215, so the subtraction cannot overflow; the argument
        // must be an AppVersion or the cast throws.
        return this.packed - otherVersion.packed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        AppVersion otherVersion = other instanceof AppVersion ? (AppVersion) other : null;
        if (otherVersion != null) {
            return this.packed == otherVersion.packed;
        }
        return false;
    }

    public int hashCode() {
        return this.packed;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
