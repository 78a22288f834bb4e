/*
 * Holds ring buffer state as public fields: an element array, a head index and a size.
 */
package com.calvotro.daysmatter;

public class ObjectRingBuffer<T> {
    public int head;
    public Object[] elements;
    public int size;
}
