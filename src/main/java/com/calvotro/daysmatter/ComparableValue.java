/*
 * Contract for ordered values that report their sign, zero and one markers, and support multiply
 * and add operations.
 */
package com.calvotro.daysmatter;

public interface ComparableValue<T extends ComparableValue<T>> extends Comparable<T> {
   int getSign();

   FieldKind getZero();

   FlagValueType getOne();

   boolean isZero();

   boolean isNegative();

   MutableValue multiply(MutableValue t, MutableValue t1);

   ValueBuilder add(ValueBuilder t, ValueSource t1);
}
