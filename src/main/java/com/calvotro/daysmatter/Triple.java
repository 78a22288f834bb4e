/*
 * Immutable, serializable holder of three values of independent types. Equality compares all three
 * fields, and the printed form looks like (a, b, c).
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class Triple<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a Triple whose three
        // fields each match through the null-safe areEqual.
        if (this != other) {
            if (other instanceof Triple) {
                if (Intrinsics.areEqual(this.first, ((Triple)other).first) && Intrinsics.areEqual(this.second, ((Triple)other).second) && Intrinsics.areEqual(this.third, ((Triple)other).third)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the usual 31-based chain, with 0 for null fields. For hashes 1, 2 and 3 the
        // result is (1*31 + 2)*31 + 3 = 1026; with a null second field it is 1*31*31 + 3 = 964.
        int result;
        if ((Object)this.first != null) {
            result = this.first.hashCode();
        } else {
            result = 0;
        }
        result = result * 31;
        if ((Object)this.second != null) {
            int second_hash = this.second.hashCode();
            result = (result + second_hash) * 31;
        } else {
            result *= 31;
        }

        if ((Object)this.third != null) {
            int third_hash = this.third.hashCode();
            result = result + third_hash;
        } else {
            result += 0;
        }

        return result;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }


}
