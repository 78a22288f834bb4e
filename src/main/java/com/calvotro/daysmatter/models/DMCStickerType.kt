/*
 * A source-only string annotation that limits sticker type values to DMCStickerInfo.DEFAULT_TOKEN.
 */
package com.calvotro.daysmatter.models

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(DMCStickerInfo.DEFAULT_TOKEN)
annotation class DMCStickerType
