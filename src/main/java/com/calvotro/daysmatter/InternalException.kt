package com.calvotro.daysmatter

/**
 * A failed or panicked call into libcldb.
 */
class InternalException(message: String, val code: Int = 0) : Exception(message)
