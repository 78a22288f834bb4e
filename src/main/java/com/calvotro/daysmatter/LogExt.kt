@file:JvmName("LogExt")

package com.calvotro.daysmatter

/** Logs the lazily built message under this tag, as [Logger.log]. */
fun String.log(message: () -> Any?) = Logger.log(this, message)
