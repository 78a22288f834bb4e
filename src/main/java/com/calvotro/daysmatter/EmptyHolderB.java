/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.calvotro.daysmatter;

public class EmptyHolderB {
}
