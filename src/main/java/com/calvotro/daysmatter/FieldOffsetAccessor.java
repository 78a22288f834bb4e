/*
 * Abstract base for copying or clearing a field found by raw offset; two ready instances,
 * OFFSET_IMPL and BYTE_IMPL, are built with a null marker.
 */
package com.calvotro.daysmatter;

public abstract class FieldOffsetAccessor {
  public FieldOffsetAccessor(AccessMarker marker) {}

  public abstract <L> void copyField(Object target, Object src, long fieldOffset);

  public abstract void clearField(Object target, long fieldOffset);

  public static final FieldOffsetAccessor OFFSET_IMPL = new OffsetAccessorImpl(null);

  public static final FieldOffsetAccessor BYTE_IMPL = new ByteAccessorImpl(null);
}
