package com.calvotro.daysmatter

import java.util.UUID

/** Random ids of the cloud page's cells (sender ids) and notification views. */
object IdGenerator {
    @JvmStatic
    fun generateRandomId(): String = UUID.randomUUID().toString()
}
