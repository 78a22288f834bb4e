package com.calvotro.daysmatter

import android.graphics.drawable.Drawable

/** A sticker's image on a photo, under its sticker id. */
class StickerDrawable(val stickerId: String, val drawable: Drawable)
