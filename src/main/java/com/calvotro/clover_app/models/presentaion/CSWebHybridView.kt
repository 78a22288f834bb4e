package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "web" style: a web page loaded from url.
 */
class CSWebHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var url: String? = null

    companion object {
        const val STYLE_NAME = "web"
    }
}
