/*
 * Marker type with no members; SessionCookieCallback casts it to
 * CloudSyncClient.SocialLoginTarget.
 */
package com.calvotro.daysmatter;

public interface CookieTarget {
}
