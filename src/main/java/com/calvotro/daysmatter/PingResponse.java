/*
 * Empty type used as the response body of the session ping call.
 */
package com.calvotro.daysmatter;

public final class PingResponse {
}
