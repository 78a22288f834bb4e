/*
 * Declares a second empty interface with no methods; implementing it adds no behavior.
 */
package com.calvotro.daysmatter;

public interface ActionContractB {}
