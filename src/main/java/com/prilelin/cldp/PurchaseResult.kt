/*
 * Mutable purchase outcome; transactionId and errorCode may each be null.
 */
package com.prilelin.cldp

data class PurchaseResult (
    var transactionId: String?,
    var receipt: String,
    var errorCode: Long?
)
