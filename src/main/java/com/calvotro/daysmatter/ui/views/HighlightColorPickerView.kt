/*
 * Shows a five-column grid of highlight swatches, one per config entry, and tracks which one is
 * picked. The grid stays empty until setSelectedColor is called. That call stores the chosen
 * colour and listener, then rebuilds one swatch per config id, adding spacers to fill the first
 * row. A tap reaches onSwatchClicked, which moves the selected state and stores both the config
 * colour string (selectedColor) and its parsed int (selectedColorValue) before notifying the
 * listener. getSelectedColor reads selectedColorValue and falls back to the default config colour
 * when it holds NO_SELECTION.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.calvotro.daysmatter.ColorClickListener
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ColorSwatchView
import com.calvotro.daysmatter.HighLightConfigs
import com.calvotro.daysmatter.ColorItem
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils.dp
import com.calvotro.daysmatter.ViewUtils.setClickListener

class HighlightColorPickerView(
        context: Context,
        attrs: AttributeSet
): FrameLayout(context, attrs)
{
    companion object
    {
        // Sentinel kept in selectedColorValue when a tapped id has no config entry;
        // getSelectedColor then returns the default colour instead.
        const val NO_SELECTION = 0
    }

    private val padding = dp(1)
    private val columnCount = 5
    /**
     * Children also set their own row and column specs from the child count at the moment they are
     * added, so add order decides position.
     */
    private val gridLayout = GridLayout(context).apply {
        this.columnCount = this@HighlightColorPickerView.columnCount
        orientation = GridLayout.HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Ids are read once when the view is built, so config entries added later get no swatch.
     */
    private val colorIds = HighLightConfigs.configModel.configs.map { it.id }
    /**
     * The config colour string used to decide which swatch starts selected. It comes from the
     * configured default id, or "yellow" when none is set, or the fallback string when that id is
     * not found.
     */
    private var selectedColor: String? =
            HighLightConfigs.findColor(HighLightConfigs.configModel.default ?: "yellow")?.color
                    ?: "CCFEFF55"
    /**
     * The same fallback chain, parsed to an int.
     */
    private var selectedColorValue = HighLightConfigs.parseColor(
            HighLightConfigs.findColor(HighLightConfigs.configModel.default ?: "yellow")?.color ?: "CCFEFF55")
    private var selectedView: View? = null
    var listener: HighlightColorListener? = null

    /** A picked highlight swatch: its id and colour. */
    fun interface HighlightColorListener {
        fun onColorSelected(item: ColorItem)
    }
    /**
     * Becomes true once setSelectedColor has built the grid.
     */
    var inited = false
    init
    {
        addView(gridLayout)
    }
    private fun addSpacer(layout:GridLayout)
    {
        // Position comes from the current child count. For example, with three swatches already
        // added, this spacer lands at row 3/5 = 0, column 3%5 = 3.
        val order = layout.childCount
        val spacer = ColorSwatchView(layout.context).apply {
            weight = 1f
            val p = padding
            setPadding(p,p,p,p)
            layoutParams = GridLayout.LayoutParams(
                GridLayout.spec(order/layout.columnCount),
                GridLayout.spec(order%layout.columnCount,1f)).apply {
                // A zero width plus the column weight of 1f makes the columns share the grid width
                // equally.
                width = 0
                height = 0
            }
            // Spacers only fill space and get no click listener.
            isClickable = false
        }
        gridLayout.addView(spacer)
    }
    private fun addColorItem(layout: GridLayout, color: String)
    {
        val order = layout.childCount
        val view = ColorSwatchView(layout.context).apply {
            weight = 0.6f
            val p = this@HighlightColorPickerView.padding
            setPadding(p,p,p,p)
            clipChildren = false
            clipToPadding = false
            // For example, order 7 gives row 1, column 2, so both side margins are -14dp. Order 5
            // gives column 0, so its left margin stays 0.
            layoutParams = GridLayout.LayoutParams(GridLayout.spec(order/layout.columnCount),
                GridLayout.spec(order%layout.columnCount,1f)).apply {
                width = 0
                height = 0
                // negative margins let neighbouring swatches overlap; outer edges stay flush
                val m = dp(-14)
                bottomMargin = dp(-4)
                topMargin = bottomMargin
                leftMargin = if(order%layout.columnCount==0) 0 else m
                rightMargin = if(order%layout.columnCount==layout.columnCount-1) 0 else m
            }
            // The listener holds this picker and the swatch's id string. The id, not the colour
            // string, is what onSwatchClicked later receives.
            setClickListener(this, ColorClickListener(this@HighlightColorPickerView,color))
        }
        layout.context.let {ctx->
            val img = AppCompatImageView(ctx).apply {
                layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT).apply img@{
                        gravity = Gravity.CENTER
                    }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                background=ContextCompat.getDrawable(context, R.drawable.round_corners_five_dp)
                val m = dp(5)
                setPadding(m,m,m,m)
                // An id other than the five listed still shows the yellow ellipse, but it reports
                // its own id when tapped.
                setImageDrawable(ContextCompat.getDrawable(HighLightConfigs.context,
                    when(color)
                    {
                        "yellow"->R.drawable.material_filled_ellipse_yellow
                        "blue"->R.drawable.material_filled_ellipse_blue
                        "purple"->R.drawable.material_filled_ellipse_purple
                        "green"->R.drawable.material_filled_ellipse_green
                        "pink"->R.drawable.material_filled_ellipse_pink
                        else->R.drawable.material_filled_ellipse_yellow
                    }))
            }
            view.addView(img)
        }
        // Restores the default colour string if selectedColor has become null before the
        // comparison below.
        if(this.selectedColor==null)
            selectedColor=HighLightConfigs.findColor(HighLightConfigs.configModel.default?:"yellow")?.color
        // A swatch starts selected when its config colour equals selectedColor. If two ids share a
        // colour string, each is marked and selectedView ends on the last one.
        if(this.selectedColor==HighLightConfigs.findColor(color)?.color)
        {
            view.isSelected = true
            selectedView = view
        }
        gridLayout.addView(view)
    }
    /**
     * Must be called before any swatch appears. It replaces the listener (null clears it) and
     * removes all children first, so repeated calls rebuild the grid rather than append to it.
     */
    fun setSelectedColor(color: Int,onColorSelected: HighlightColorListener?)
    {
        this.listener = onColorSelected
        selectedColor = HighLightConfigs.idForColor(color)
        selectedColorValue = color
        inited = true
        val layout = gridLayout
        layout.removeAllViews()
        for(id in colorIds)
            addColorItem(layout,id)
        // Only a short first row is padded. For example, 3 ids get 2 spacers, while 7 ids get none
        // and leave the second row partly empty.
        if(layout.childCount<columnCount)
            for(i in layout.childCount until columnCount)
                addSpacer(layout)
    }

    /** A swatch's tap (ColorClickListener): it becomes the selected one and the listener hears its colour. */
    fun onSwatchClicked(view: View, color: String)
    {
        // The previous swatch is cleared before the new one is marked, so only one shows as
        // selected.
        selectedView?.isSelected = false
        view.isSelected = true
        selectedView = view
        selectedColor = HighLightConfigs.findColor(color)?.color
        // An id with no config entry leaves selectedColor null and the value at NO_SELECTION, and
        // the listener still receives a ColorItem carrying 0.
        selectedColorValue = selectedColor?.let { HighLightConfigs.parseColor(it) } ?: NO_SELECTION
        listener?.onColorSelected(ColorItem(color, selectedColorValue))
    }

    /**
     * Gives the stored int, or the default chain's parsed colour when nothing valid has been
     * picked.
     */
    fun getSelectedColor(): Int
    {
        return if (selectedColorValue == NO_SELECTION)
            HighLightConfigs.parseColor(HighLightConfigs.findColor(
                HighLightConfigs.configModel.default ?: "yellow")?.color
                ?: "CCFEFF55")
        else selectedColorValue
    }

}
