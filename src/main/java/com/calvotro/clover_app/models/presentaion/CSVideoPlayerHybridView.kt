package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "video" style: a video played from url; its query (autorepeat, mute, gravity, control) sets the player.
 */
class CSVideoPlayerHybridView : CSAdBaseHybridModel(STYLE_NAME) {
    var url: String? = null

    companion object {
        const val STYLE_NAME = "video"
    }
}
