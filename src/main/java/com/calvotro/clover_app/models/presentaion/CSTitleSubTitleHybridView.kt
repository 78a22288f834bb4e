package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "title_subtitle" style: a header image, title and subtitle, a main container
 * (its images may stretch to its height) and a bottom container. insets are [top, left, bottom,
 * right] in dp; colours are hex without '#', sizes in sp.
 */
class CSTitleSubTitleHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var header: String? = null
    var title: String? = null
    var title_color: String = "000000"
    var title_size: Float = 18f
    var subtitle: String? = null
    var subtitle_color: String = "666666"
    var subtitle_size: Float = 14f
    var insets: List<Int>? = null
    var main_container: CSContainerHybridView? = null
    var bottom_container: CSContainerHybridView? = null

    companion object {
        const val STYLE_NAME = "title_subtitle"
    }
}
