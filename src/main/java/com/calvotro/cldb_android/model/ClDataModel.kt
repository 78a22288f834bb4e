/*
 * Class annotation carrying a custom model name, retained for runtime reflection.
 */
package com.calvotro.cldb_android.model

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ClDataModel (val customName: String)
