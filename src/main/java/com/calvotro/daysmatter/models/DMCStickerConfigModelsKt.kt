/*
 * Integer codes for sticker types; from Java they appear as DMCStickerConfigModelsKt fields.
 */
@file:JvmName("DMCStickerConfigModelsKt")

package com.calvotro.daysmatter.models

const val NORMAL = 0 // 普通贴纸
const val FRAME = 1 // 边框贴纸
const val FIXED = 2 // 固定贴纸
