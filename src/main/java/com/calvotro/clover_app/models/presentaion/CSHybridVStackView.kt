package com.calvotro.clover_app.models.presentaion

/**
 * Element for the "vstack" style: children stacked vertically, spacing dp apart. align 0 is start,
 * 1 center and 2 end.
 */
class CSHybridVStackView : CSAdBaseHybridModel(STYLE_NAME) {
    var spacing: Double = 0.0
    var align: Int = 0

    companion object {
        const val STYLE_NAME = "vstack"
    }
}
