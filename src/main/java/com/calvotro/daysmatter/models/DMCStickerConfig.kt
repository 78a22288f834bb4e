/*
 * Data model for one sticker setting, with a name, token, flag and type.
 */
package com.calvotro.daysmatter.models

data class DMCStickerConfig(
    val token : String,
    val name : String,
    val enable : Boolean,
    val type : Int,
)
