/*
 * Primitive-list specialization whose elements are boxed Long values.
 */
package com.calvotro.daysmatter;

public interface LongList extends PrimitiveList<Long> {
}
