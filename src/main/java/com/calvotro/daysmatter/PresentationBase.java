/*
 * Abstract base class that declares no members of its own.
 */
package com.calvotro.daysmatter;

public abstract class PresentationBase {
}
