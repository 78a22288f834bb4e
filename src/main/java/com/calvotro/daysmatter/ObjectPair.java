/*
 * Mutable two-value holder compared by value, with null-safe checks on each slot; any ObjectPair,
 * subclasses included, can equal another with the same values.
 */
package com.calvotro.daysmatter;

public class ObjectPair<F, S> {
    public F first;
    public S second;

    public ObjectPair(F f, S s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectPair)) {
            return false;
        }
        ObjectPair objectPair = (ObjectPair) obj;
        Object f = objectPair.first;
        F f2 = this.first;
        if ((f != f2 && (f == null || !f.equals(f2))) || (objectPair.second != this.second && (objectPair.second == null || !objectPair.second.equals(this.second)))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        F f = this.first;
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        // XOR makes the hash symmetric: (a, b) and (b, a) hash alike, and a pair of two equal
        // non-null values hashes to 0.
        return hashCode ^ (s != null ? s.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Appends both values separated by a space, with null shown as "null" through
        // String.valueOf.
        StringBuilder builder = StringBuilders.newStringBuilder("Pair{");
        builder.append(String.valueOf(this.first));
        builder.append(" ");
        builder.append(String.valueOf(this.second));
        builder.append("}");
        return builder.toString();
    }
}
