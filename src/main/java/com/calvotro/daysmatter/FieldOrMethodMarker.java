/*
 * Marker annotation with no members, allowed on fields and methods and kept at runtime so
 * reflection can read it.
 */
package com.calvotro.daysmatter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOrMethodMarker {
}
