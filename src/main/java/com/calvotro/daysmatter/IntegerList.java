/*
 * Primitive-list specialization whose elements are boxed Integer values.
 */
package com.calvotro.daysmatter;

public interface IntegerList extends PrimitiveList<Integer> {
}
