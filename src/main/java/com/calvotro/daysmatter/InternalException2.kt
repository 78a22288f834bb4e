package com.calvotro.daysmatter

/**
 * A failed or panicked call into libcldb while the database is being opened.
 */
class InternalException2(message: String, val code: Int = 0) : Exception(message)
