package com.calvotro.daysmatter

import android.graphics.RectF
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.OffsetEdgeTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.TriangleEdgeTreatment

/** A rounded corner of a cloud page shape (the tip action item's bubble). */
typealias CornerShape = RoundedCornerTreatment

/** A straight edge of a cloud page shape. */
typealias EdgeShape = EdgeTreatment

/** An edge with a pointer of the given height that points out of the shape. */
fun ShapeEdgeOffset(size: Int): EdgeTreatment = TriangleEdgeTreatment(size.toFloat(), false)

/** An edge drawn as the given one, not moved along the side. */
fun ShapeEdge(edge: EdgeTreatment): EdgeTreatment = OffsetEdgeTreatment(edge, 0f)

/**
 * The corners, their sizes and the edges of a cloud page shape, set one by one; build() gives
 * Material's shape model. The argument is the shape's style resource, 0 for none.
 */
class ShapeAppearanceBuilder(@Suppress("UNUSED_PARAMETER") style: Int) {
    var topLeftCorner: CornerTreatment = CornerShape()
    var topRightCorner: CornerTreatment = CornerShape()
    var bottomLeftCorner: CornerTreatment = CornerShape()
    var bottomRightCorner: CornerTreatment = CornerShape()
    var topEdge: EdgeTreatment = EdgeShape()
    var rightEdge: EdgeTreatment = EdgeShape()
    var bottomEdge: EdgeTreatment = EdgeShape()
    var leftEdge: EdgeTreatment = EdgeShape()
    var topLeftCornerSize: CornerSize = FixedCornerSize(0f)
    var topRightCornerSize: CornerSize = FixedCornerSize(0f)
    var bottomLeftCornerSize: CornerSize = FixedCornerSize(0f)
    var bottomRightCornerSize: CornerSize = FixedCornerSize(0f)

    private fun CornerSize.px(): Float = getCornerSize(RectF())

    fun build(): ShapeAppearanceModel = ShapeAppearanceModel.builder()
        .setTopLeftCorner(topLeftCorner).setTopRightCorner(topRightCorner)
        .setBottomLeftCorner(bottomLeftCorner).setBottomRightCorner(bottomRightCorner)
        .setTopLeftCornerSize(topLeftCornerSize.px()).setTopRightCornerSize(topRightCornerSize.px())
        .setBottomLeftCornerSize(bottomLeftCornerSize.px()).setBottomRightCornerSize(bottomRightCornerSize.px())
        .setTopEdge(topEdge).setRightEdge(rightEdge).setBottomEdge(bottomEdge).setLeftEdge(leftEdge)
        .build()
}

/** The drawable of a cloud page shape: Material's shape drawable over the built model. */
class ShapeModelDrawable(builder: ShapeAppearanceBuilder) : MaterialShapeDrawable(builder.build()) {
    fun refreshDrawable() = invalidateSelf()
}
