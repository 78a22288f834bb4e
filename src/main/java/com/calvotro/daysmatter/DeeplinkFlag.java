/*
 * Contract for the single deeplink switch, which BowDeeplinkFlag implements.
 */
package com.calvotro.daysmatter;

public interface DeeplinkFlag {
    boolean isEnabled();
}
