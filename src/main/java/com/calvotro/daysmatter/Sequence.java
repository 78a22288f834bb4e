/*
 * A minimal source of elements whose single method yields an Iterator over them.
 */
package com.calvotro.daysmatter;

import java.util.Iterator;

public interface Sequence<T> {
    Iterator<T> iterator();
}
