/*
 * Declares a memberless generic class whose first type parameter must extend MessageLite.
 */
package com.calvotro.daysmatter;

public class ExtensionHolder<ContainingType extends MessageLite, Type> {
}
