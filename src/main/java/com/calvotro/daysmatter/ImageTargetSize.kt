package com.calvotro.daysmatter

/** The size, in pixels, an image is loaded at. */
data class ImageTargetSize(val width: Int, val height: Int)
