package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "title_subtitle_banner" style: pretitle, title and subtitle over a main and a
 * bottom container whose elements' completions dismiss the banner. insets are [top, left, bottom,
 * right] in dp; colours are hex without '#', sizes in sp.
 */
class CSTitleSubTitleBannerHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var pretitle: String? = null
    var pretitle_color: String = "666666"
    var pretitle_size: Float = 12f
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
        const val STYLE_NAME = "title_subtitle_banner"
    }
}
