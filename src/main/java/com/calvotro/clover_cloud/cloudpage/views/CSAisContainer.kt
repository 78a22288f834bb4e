/*
 * Measures and places the children of a row-wrapping container in two passes that must agree on
 * where lines break. onMeasure walks the visible children, measures each according to
 * aisDistribution, and tracks line breaks the same way onLayout later does. It also stores
 * lineMaxWidth and, for the proportional mode, one width share per child in childPercentage, and
 * onLayout reads both, so a measure must come before each layout. onLayout repeats the
 * line-breaking walk and places each child by distribution, mirroring positions when flowAlignment
 * is right. With isFlowView false, neither pass flows: the container takes its available size and
 * each child is centred on a remembered point.
 */
package com.calvotro.clover_cloud.cloudpage.views

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.Logger
import java.util.WeakHashMap
import kotlin.math.min

/**
 * Lays children out left to right in rows. A child moves to a new row when its right edge would
 * pass the content width, unless singleLine is set. When isFlowView is false, flow placement is
 * skipped and each child is centred on the left/top it was given before its first layout.
 */
class CSAisContainer : ViewGroup {
    private val TAG = "CSAisContainer"
    var containerKey: String? = null
    /**
     * Compared only with FLOW_ALIGNMENT_RIGHT, which mirrors placement in onLayout; any other
     * value lays children out left to right.
     */
    var flowAlignment = 0
    var aisAlignment = 0
    /**
     * Written by onMeasure as the full available width, padding included; onLayout's FILL_EQUALLY
     * and FILL_PROPORTIONALLY slots subtract the horizontal padding from it.
     */
    var lineMaxWidth = 0
    /**
     * When true, the width check never starts a new line and the maxItemsInLine rule is skipped,
     * so all children share one row however wide it grows.
     */
    var singleLine = false
    /**
     * Selects one of the DISTRIBUTION_* constants; both passes switch on it, and a value outside
     * them gets no placement branch in onLayout.
     */
    var aisDistribution = 0

    /** distance between lines */
    var lineSpacing = ViewUtils.dp(2)

    /** distance between items */
    var itemSpacing = ViewUtils.dp(2)

    /**
     * When set, a child whose index (GONE children counted) is a multiple of this value starts a
     * new line: with 3, indices 0, 3 and 6 do.
     */
    var maxItemsInLine: Int? = null

    var isFlowView: Boolean = true

    /**
     * One width share per child, in child order, rebuilt by onMeasure only for
     * DISTRIBUTION_FILL_PROPORTIONALLY and indexed by child position in both passes.
     */
    private val childPercentage = mutableListOf<Float>()

    /** centre points of the children of a non-flow container */
    private val childCentres = WeakHashMap<View, Point>()

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Resolves one axis of the final size from its spec: EXACTLY returns size, AT_MOST caps the
     * wanted size (spec 200, wanted 250 gives 200), and UNSPECIFIED returns the wanted size.
     */
    private fun getMeasuredDimension(size: Int, mode: Int, wantedSize: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                size
            }
            MeasureSpec.AT_MOST -> {
                min(wantedSize, size)
            }
            else -> {
                wantedSize
            }
        }
    }

    /**
     * Swaps the roles of left and right padding in onLayout, so the wrap limit is measured against
     * the padding on the side the row ends at.
     */
    val isRtl: Boolean
        get() = flowAlignment == FLOW_ALIGNMENT_RIGHT

    /**
     * layouts the child views.
     * @param changed whether detected changes.
     * @param l left
     * @param t top
     * @param r right
     * @param b bottom
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            return
        }

        val paddingStart = if (isRtl) paddingRight else paddingLeft
        val paddingEnd = if (isRtl) paddingLeft else paddingRight
        // top of the current line
        var currentTop = paddingTop
        // bottom of the last laid out child
        var currentBottom = paddingTop
        // lowest child bottom so far, the bottom of the current line
        var lineBottom = paddingTop
        var currentLeft = paddingStart
        // The wrap limit, in the container's own coordinates; a child whose right edge would pass
        // it starts a new line.
        val availableWidth = r - l - paddingEnd

        // Counts every child, GONE ones included, and is used to centre shorter children
        // vertically within a line.
        var childMaxHeight = 0
        for (child in children) {
            childMaxHeight =
                if (child.measuredHeight > childMaxHeight) child.measuredHeight else childMaxHeight
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                // Marks a GONE child with row index -1; visible children are not given this tag
                // here.
                child.setTag(R.id.row_index_key, -1)
            } else {
                var leftMargin = 0
                var rightMargin = 0
                if (child.layoutParams is MarginLayoutParams) {
                    val lParams = child.layoutParams as MarginLayoutParams
                    leftMargin = lParams.leftMargin
                    rightMargin = lParams.rightMargin
                }
                val currentRight = currentLeft + leftMargin + child.measuredWidth
                // With availableWidth 290, currentLeft 250 and a 50-wide child without margins,
                // the right edge 300 passes 290, so the child starts a new line.
                if (!singleLine && currentRight > availableWidth) {
                    currentLeft = paddingStart
                    currentTop = lineBottom + lineSpacing
                }
                if (maxItemsInLine != null && !singleLine && i % maxItemsInLine!! == 0) {
                    currentLeft = paddingLeft
                    currentTop = lineBottom + lineSpacing
                }

                // set childView currentTop
                var currentTopCell = currentTop
                // Centres a shorter child against the tallest: a 30-high child beside a 40-high
                // one moves down by 5.
                if (child.measuredHeight < childMaxHeight) currentTopCell += (childMaxHeight - child.measuredHeight) / 2

                val currentLeftCell = currentLeft + leftMargin
                val currentRightCell = currentLeftCell + child.measuredWidth
                // The next row starts lineSpacing below the lowest bottom of this row's children.
                currentBottom = currentTopCell + child.measuredHeight
                if (currentBottom > lineBottom) lineBottom = currentBottom
                Logger.log(TAG) {
                    "onLayout currentTop:${currentTopCell} childMaxHeight:${childMaxHeight} child.measuredHeight:${child.measuredHeight}"
                }
                if (isFlowView) {
                    // Only the five DISTRIBUTION_* values place a child; any other value leaves
                    // the child where its previous layout put it.
                    when (aisDistribution) {
                        DISTRIBUTION_FILL -> {
                            // Mirrors the horizontal span against the view's width: with
                            // width 300, a cell at 10..60 is placed at 240..290.
                            if (flowAlignment == FLOW_ALIGNMENT_RIGHT) {
                                child.layout(
                                    r - l - currentRightCell,
                                    currentTopCell,
                                    r - l - currentLeft - leftMargin,
                                    currentBottom
                                )
                            } else {
                                child.layout(
                                    currentLeftCell,
                                    currentTopCell,
                                    currentRightCell,
                                    currentBottom
                                )
                            }

                            // Advances past the child's width, both margins and the spacing, so
                            // the next child's left margin is added on top of this.
                            currentLeft += child.measuredWidth + rightMargin + leftMargin + itemSpacing
                        }
                        DISTRIBUTION_FILL_EQUALLY -> {
                            // Slots are the content width (lineMaxWidth less the horizontal padding)
                            // divided by childCount, which includes GONE children. With 300 and 3
                            // children, child 1 starts at 100 + paddingLeft.
                            val width = ((lineMaxWidth - paddingLeft - paddingRight) / childCount)
                            // Each child's slot is fixed by its index alone, so children of one
                            // line never push each other and the wrap check above has no effect on
                            // the left edge.
                            currentLeft = width * i + paddingLeft
                            child.layout(
                                leftMargin + currentLeft,
                                currentTopCell,
                                currentLeft + width,
                                currentBottom
                            )
                        }
                        DISTRIBUTION_FILL_PROPORTIONALLY -> {
                            // Relies on onMeasure having filled childPercentage with one share per
                            // child for this distribution. Otherwise indexing throws. With a content
                            // width (lineMaxWidth less the horizontal padding) of 300, a share of
                            // 0.25 and currentLeft 10, the slot ends at 85.
                            val width =
                                ((lineMaxWidth - paddingLeft - paddingRight) * childPercentage[i]).toInt().let { it + currentLeft }
                            // The item spacing is taken from the right end of the child's own
                            // slot: a slot ending at 85 with spacing 4 gives a right edge of 81.
                            val cRight = width - itemSpacing
                            child.layout(currentLeftCell, currentTopCell, cRight, currentBottom)
                            // The next child starts after the gap plus both margins of this child,
                            // so margins widen the row beyond the shares.
                            currentLeft = cRight + itemSpacing + leftMargin + rightMargin
                        }
                        // Placement here is the same as in DISTRIBUTION_FILL.
                        DISTRIBUTION_EQUAL_SPACING -> {
                            if (flowAlignment == FLOW_ALIGNMENT_RIGHT) {
                                child.layout(
                                    r - l - currentRightCell,
                                    currentTopCell,
                                    r - l - currentLeft - leftMargin,
                                    currentBottom
                                )
                            } else {
                                child.layout(
                                    currentLeftCell,
                                    currentTopCell,
                                    currentRightCell,
                                    currentBottom
                                )
                            }
                            currentLeft += child.measuredWidth + rightMargin + leftMargin + itemSpacing
                        }
                        // Placement here is the same as in DISTRIBUTION_FILL.
                        DISTRIBUTION_EQUAL_CENTERING -> {
                            if (flowAlignment == FLOW_ALIGNMENT_RIGHT) {
                                child.layout(
                                    r - l - currentRightCell,
                                    currentTopCell,
                                    r - l - currentLeft - leftMargin,
                                    currentBottom
                                )
                            } else {
                                child.layout(
                                    currentLeftCell,
                                    currentTopCell,
                                    currentRightCell,
                                    currentBottom
                                )
                            }
                            currentLeft += child.measuredWidth + rightMargin + leftMargin + itemSpacing
                        }
                    }
                } else {
                    // The child's left/top as given before its first layout is its centre point,
                    // kept for later passes, which move left/top to the child's corner.
                    val centre = childCentres.getOrPut(child) { Point(child.left, child.top) }
                    // Half-sizes use integer division, so an odd size loses a pixel: a 51-wide
                    // child centred at x 100 spans 75 to 125.
                    val cl = centre.x - (child.measuredWidth / 2)
                    val ct = centre.y - (child.measuredHeight / 2)
                    val cr = centre.x + (child.measuredWidth / 2)
                    val cb = centre.y + (child.measuredHeight / 2)
                    child.layout(cl, ct, cr, cb)
                }
            }
        }
    }

    /**
     * Sizes the container from its children, using the same line breaking as onLayout, and records
     * the values onLayout needs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An UNSPECIFIED spec gives no wrap limit, so every child fits on the first line.
        val widthAvaialable = if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            Int.MAX_VALUE
        }
        val heightAvailable = if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            Int.MAX_VALUE
        }

        var currentLeft = paddingLeft
        // top of the current line
        var currentTop = paddingTop
        // bottom of the last measured child
        var currentBottom = paddingTop
        // lowest child bottom so far, the bottom of the current line
        var lineBottom = paddingTop
        // Right edge allowed for a child before it wraps, in the same coordinates as currentLeft.
        val maxLineWidth = widthAvaialable - paddingRight
        val maxContentHeight = heightAvailable - paddingBottom
        var totalChildWidth = 0
        var measuredWidth = 0
        var measuredHeight = 0
        var childHeightMax = 0

        // get aisContainer lineMaxWidth
        lineMaxWidth = widthAvaialable

        // get childHeightMax
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            // This first pass measures each child against the container's specs only to find the
            // tallest child and the total width of visible children.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (child.measuredHeight > childHeightMax) childHeightMax = child.measuredHeight

            // Sums measured widths only, without margins or spacing; the proportional shares
            // divide each width by this total.
            totalChildWidth += child.measuredWidth
        }

        // distribution:"proportionally"
        if (aisDistribution == DISTRIBUTION_FILL_PROPORTIONALLY) {
            // Refilled on every measure so shares follow current child widths: widths 50 and 150
            // give 0.25 and 0.75.
            childPercentage.clear()
            (0 until childCount).forEach { i ->
                val child = getChildAt(i)
                val percentage = child.measuredWidth / totalChildWidth.toFloat()
                childPercentage.add(percentage)
            }
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }

            when (aisDistribution) {
                DISTRIBUTION_FILL -> {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                }
                DISTRIBUTION_FILL_EQUALLY -> {
                    // get every child the same width
                    val widthAvailable = widthAvaialable - paddingRight - paddingLeft
                    // Shares the content width less the gaps between children: a 300 content
                    // width, spacing 4 and 3 children give (300 - 8) / 3 = 97. childCount includes
                    // GONE children.
                    val itemWidth = (widthAvailable - (itemSpacing * (childCount - 1))) / childCount
                    (child as? CLBaseActionItemView)?.getAISContentView()?.layoutParams?.width = itemWidth
                    // Width is forced to the slot size, while the height spec is derived from the
                    // container's spec less vertical padding and the child's own height param.
                    child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.layoutParams.height))
                }
                DISTRIBUTION_FILL_PROPORTIONALLY -> {
                    // get every child different width by percentage
                    val spacingCount = (childCount - 1) * itemSpacing
                    val onLineWidth = spacingCount + totalChildWidth
                    val minWidthForDp = ViewUtils.dp(8)
                    // When the natural row plus 8dp does not fit, spacing drops to zero and the
                    // content view shrinks: 200 available over a 220 total gives a scale of about
                    // 0.81, never below 0.5.
                    if (widthAvaialable < onLineWidth + minWidthForDp) {
                        itemSpacing = 0
                        var scaleX = widthAvaialable / totalChildWidth.toFloat() - 0.1f
                        if (scaleX < 0.5f) scaleX = 0.5f
                        (child as? CLBaseActionItemView)?.getAISContentView()?.scaleX = scaleX
                        (child as? CLBaseActionItemView)?.getAISContentView()?.scaleY = scaleX
                    }
                    val allowedWidth = (widthAvaialable - paddingRight - paddingLeft).toFloat()
                    // A 300 allowed width, share 0.25 and spacing 4 give an exact width of 71.
                    val itemWidth = ((allowedWidth * childPercentage[i]) - itemSpacing).toInt()
                    (child as? CLBaseActionItemView)?.getAISContentView()?.layoutParams?.width = itemWidth
                    child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.layoutParams.height))
                }
                DISTRIBUTION_EQUAL_SPACING -> {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                }
                DISTRIBUTION_EQUAL_CENTERING -> {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec)
                }
            }

            var leftMargin = 0
            var rightMargin = 0
            var bottomMargin = 0
            if (child.layoutParams is MarginLayoutParams) {
                val lParams = child.layoutParams as MarginLayoutParams
                leftMargin = lParams.leftMargin
                rightMargin = lParams.rightMargin
                bottomMargin = lParams.bottomMargin
            }
            val currentRight = currentLeft + leftMargin + child.measuredWidth
            // Same wrap rule as onLayout, so both passes break lines at the same children.
            if (currentRight > maxLineWidth && !singleLine) {
                currentLeft = paddingLeft
                currentTop = lineBottom + lineSpacing
            }
            if (maxItemsInLine != null && !singleLine && i % maxItemsInLine!! == 0) {
                currentLeft = paddingLeft
                currentTop = lineBottom + lineSpacing
            }
            val cl = currentLeft + leftMargin
            val cr = cl + child.measuredWidth
            currentBottom = currentTop + child.measuredHeight
            // As in onLayout, a shorter child sits centred against the tallest one.
            if (child.measuredHeight < childHeightMax) currentBottom += (childHeightMax - child.measuredHeight) / 2
            if (currentBottom > lineBottom) lineBottom = currentBottom
            // The measured size follows the farthest right edge and lowest bottom of any child,
            // not the sum over lines.
            if (cr > measuredWidth) {
                measuredWidth = cr
            }
            if (currentBottom > measuredHeight) {
                measuredHeight = currentBottom
            }
            currentLeft += child.measuredWidth + rightMargin + leftMargin + itemSpacing
            // The trailing margins are added only when the last index is visible, since GONE
            // children are skipped before this point.
            if (i == childCount - 1) {
                // child is last cell
                measuredWidth += rightMargin
                measuredHeight += bottomMargin
            }
        }
        measuredWidth += paddingRight
        measuredHeight += paddingBottom
        currentTop += paddingBottom
        // A flow container wraps its content; otherwise it asks for the whole available area less
        // right and bottom padding.
        if (isFlowView) {
            setMeasuredDimension(getMeasuredDimension(widthSize, widthMode, measuredWidth), getMeasuredDimension(heightSize, heightMode, measuredHeight))
        } else {
            setMeasuredDimension(getMeasuredDimension(widthSize, widthMode, maxLineWidth), getMeasuredDimension(heightSize, heightMode, maxContentHeight))
        }

    }

    companion object {
        const val FLOW_ALIGNMENT_LEFT = 0
        const val FLOW_ALIGNMENT_CENTER = 1
        const val FLOW_ALIGNMENT_RIGHT = 2
        const val FLOW_LINE_ALIGNMENT_TOP = 0
        const val FLOW_LINE_ALIGNMENT_CENTER = 1
        const val FLOW_LINE_ALIGNMENT_BOTTOM = 2
        const val DISTRIBUTION_FILL = 0
        const val DISTRIBUTION_FILL_EQUALLY = 1
        const val DISTRIBUTION_FILL_PROPORTIONALLY = 2
        const val DISTRIBUTION_EQUAL_SPACING = 3
        const val DISTRIBUTION_EQUAL_CENTERING = 4
    }
}
