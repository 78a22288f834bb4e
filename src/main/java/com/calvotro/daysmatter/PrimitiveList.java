/*
 * Random-access List of boxed primitives that adds a from-index subList and a freeze step, with
 * isMutable reporting whether changes are still allowed.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.RandomAccess;

public interface PrimitiveList<E> extends List<E>, RandomAccess {
    public abstract PrimitiveList<E> subList(int fromIndex);

    public abstract boolean isMutable();

    public abstract void freeze();
}
