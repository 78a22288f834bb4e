package com.calvotro.daysmatter

/** A mutable boolean captured by a lambda; the code's name for Kotlin's Ref.BooleanRef. */
typealias BooleanRef = kotlin.jvm.internal.Ref.BooleanRef
