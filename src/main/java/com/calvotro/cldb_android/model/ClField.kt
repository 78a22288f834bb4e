/*
 * Field annotation carrying a custom name, retained so getClFieldName can read it.
 */
package com.calvotro.cldb_android.model

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClField(val customName: String = "")
