package com.calvotro.daysmatter

/**
 * Overlay effect of an exported video. The order is the one VideoExportActivity.effectIconUrl and
 * effectNameRes index by ordinal (none, star, fireworks, sakura, heart); parcels store the name.
 */
enum class VideoEffect {
    NONE,
    STAR,
    FIREWORKS,
    SAKURA,
    HEART,
}
