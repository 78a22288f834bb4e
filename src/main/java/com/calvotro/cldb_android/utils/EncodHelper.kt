/*
 * Helpers for random UUID strings and MD5 hex digests.
 */
package com.calvotro.cldb_android.utils

import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

fun generateRandomUUID(): String = UUID.randomUUID().toString()

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    // Signum 1 keeps the value positive, and padStart restores leading zeros that toString(16)
    // drops, giving 32 hex chars.
    return BigInteger(1, md.digest(toByteArray())).toString(16).padStart(32, '0')
}
