/*
 * Data model for a config entry with optional gradients and colour settings.
 */
package com.calvotro.daysmatter.models

data class Config (
    val id : String ,
    val int_id : Int ,
    val version : Int ,
    val preview_gradient : List<Gradient> ? ,
    val config : ColorConfig ? ,
    val stage : Stage
)
