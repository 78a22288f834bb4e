/*
 * Groups sticker settings that share a type and version number.
 */
package com.calvotro.daysmatter.models

data class DMCStickerConfigGroup (
    val type : Int ,
    val version : Int ,
    val item : List<DMCStickerConfig> ,
)
