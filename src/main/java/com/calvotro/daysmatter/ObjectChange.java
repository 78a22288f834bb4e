/*
 * Immutable pairing of a model object with its change set, compared by value. Equality requires
 * exactly the same class, equal objects and change sets that are equal or both null. The object
 * must be non-null, because equals and hashCode call it directly.
 */
package com.calvotro.daysmatter;

public class ObjectChange<E extends ModelMarker> {
    public final E object;
    public final ChangeSet changeset;

    public ObjectChange(E object, ChangeSet cs) {
        this.object = object;
        this.changeset = cs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ObjectChange.class != o.getClass()) return false;

        ObjectChange<?> other = (ObjectChange<?>) o;
        if (!object.equals(other.object)) return false;
        return changeset != null ? changeset.equals(other.changeset) : other.changeset == null;
    }

    @Override
    public int hashCode() {
        // Hash is 31 times the object's hash plus the change set's hash, with 0 used for a null
        // change set.
        int result = object.hashCode();
        result = 31 * result + (changeset != null ? changeset.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ObjectChange{" +
                "object=" + object +
                ", changeset=" + changeset +
                '}';
    }
}
