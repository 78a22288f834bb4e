/*
 * Lays out colour swatches in a six-column GridLayout inside a FrameLayout and tracks which one is
 * picked. Cells are added to gridLayout from outside. selectColor finds a cell by the colour's
 * index in colors, so children must be added in the same order as colors. ColorPreviewHelper turns
 * a colour id into the swatch drawable, with a dashed background for the default id.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.annotation.DrawableRes
import com.calvotro.daysmatter.CardBackgrounds
import com.calvotro.daysmatter.ColorCard
import com.calvotro.daysmatter.ColorItem
import com.calvotro.daysmatter.GradientListDrawable
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils

class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    val gridLayout: GridLayout
    /**
     * One dp in pixels; multiplying by 1.0f leaves the value unchanged.
     */
    private val cardPadding = (ViewUtils.dpToPx(1) * 1.0f).toInt()

    private val columnCount: Int = 6
    private var highlightView: View? = null

    var currentColorId = "DEFAULT_COLOR_ID"

    var onColorSelected: ((ColorItem) -> Unit)? = null

    /** The grid's colours (EditColorActivity fills its cells), the picked one's id and cell. */
    var colors: List<ColorItem> = emptyList()
    var selectedId: String? = null
    var selectedCell: View? = null
    /**
     * Two full rows: 6 × 2 = 12.
     */
    val minCellCount = columnCount * 2
    val cellPadding = cardPadding

    /** A tapped cell's colour: its cell is marked and onColorSelected hears it. */
    fun selectColor(item: ColorItem) {
        selectedCell?.isSelected = false
        // A colour not in colors gives index -1, getChildAt returns null, and no cell is marked,
        // though selectedId still changes and the listener still fires.
        selectedCell = gridLayout.getChildAt(colors.indexOf(item))?.apply { isSelected = true }
        selectedId = item.colorId
        onColorSelected?.invoke(item)
    }

    companion object {
        fun createColorDrawable(context: Context, colorId: String): Drawable =
            ColorPreviewHelper.createBackgroundDrawable(context, colorId)
    }
    var dataList: List<ColorCard> = emptyList()

    init {
        // 创建 GridLayout
        gridLayout = GridLayout(context).apply {
            columnCount = this@ColorPickerView.columnCount
            this.orientation = GridLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // 将 GridLayout 添加到 FrameLayout 中
        addView(gridLayout)
    }

    object ColorPreviewHelper {
        @DrawableRes
        private val layerId = R.drawable.ic_rect

        @DrawableRes
        private val defaultFlag: Int = R.drawable.bg_dash

        fun createBackgroundDrawable(context: Context, colorId: String): Drawable {
            // Matches the default of currentColorId; that id gets the dashed drawable instead of a
            // gradient.
            if (colorId == "DEFAULT_COLOR_ID") {
                return context.resources.getDrawable(defaultFlag, null)
            }
            val cardBackground = CardBackgrounds.getCardBackground(colorId, false)
            val gradientDrawable = cardBackground.preview_gradient?.let { GradientListDrawable(it) }
            // ic_rect is the bottom layer and the card's preview gradient is drawn over it.
            return LayerDrawable(arrayOf(context.resources.getDrawable(layerId, null), gradientDrawable))
        }
    }
}
