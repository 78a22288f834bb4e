package com.calvotro.clover_app.models.presentaion

/**
 * The "layout" of a hybrid element (CSAdBaseHybridModel.layout), all in dp: the edges set decide
 * the margins and gravity in its frame, width/height replace the element's own size. inside marks
 * an image stretched to the height of its title/subtitle main container.
 */
class CSHybridLayout {
    var left: Int? = null
    var top: Int? = null
    var right: Int? = null
    var bottom: Int? = null
    var width: Int? = null
    var height: Int? = null
    var inside: Boolean = false
}
