package com.calvotro.daysmatter

/** A mutable reference captured by a lambda; the code's name for Kotlin's Ref.ObjectRef. */
typealias ObjectRef<T> = kotlin.jvm.internal.Ref.ObjectRef<T>
