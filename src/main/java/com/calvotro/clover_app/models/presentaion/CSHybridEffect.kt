package com.calvotro.clover_app.models.presentaion

/**
 * The "effect" of a hybrid element (CSAdBaseHybridModel.effect), run by dealWithEffect once the
 * view is laid out. name is "translation" (endless slide of an image along axis_h or axis_v, -1
 * or 1), "interpolating" (tilt parallax up to range_h/range_v dp) or "rotation" (one turn per
 * duration seconds, clockwise or not). duration is in seconds.
 */
class CSHybridEffect {
    var name: String? = null
    var axis_h: Int = 0
    var axis_v: Int = 0
    var duration: Int = 0
    var range_h: Int = 0
    var range_v: Int = 0
    var clockwise: Boolean? = null
}
