package com.prilelin.cldp

/**
 * A failed or panicked call into libcldp, or a callback that could not be served.
 */
class InternalException(message: String) : Exception(message)
