package com.calvotro.daysmatter

/** A one-argument function; the code's name for Kotlin's Function1. */
typealias OneArgAction<P, R> = (P) -> R
