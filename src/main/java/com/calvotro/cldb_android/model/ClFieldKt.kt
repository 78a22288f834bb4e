/*
 * Uses the ClField annotation's customName whenever the annotation is present, otherwise the
 * field's own name.
 */
@file:JvmName("ClFieldKt")

package com.calvotro.cldb_android.model

import java.lang.reflect.Field

fun Field.getClFieldName(): String {
    return this.getAnnotation(ClField::class.java)?.customName ?: this.name
}
