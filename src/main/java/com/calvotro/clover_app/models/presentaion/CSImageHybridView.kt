package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "image" style: an image loaded from url (from ImageCache). width is in dp; 0
 * leaves the size to layout or the bitmap.
 */
class CSImageHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var url: String? = null
    var width: Int = 0

    companion object {
        const val STYLE_NAME = "image"
    }
}
