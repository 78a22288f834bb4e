/*
 * Builds a tip action item. generateView inflates the tip layout, and customItem styles that view
 * when the config is a CLCloudTipActionItemConfig. It draws a shape with rounded corners and a
 * bottom edge built from a 4 dp offset, fills it with the design's background color, and outlines
 * it with the configured border. It then pads the root to make room for the border and that bottom
 * edge. The text color comes from the model's design for any config type.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemTipBinding
import com.calvotro.daysmatter.CornerShape
import com.calvotro.daysmatter.EdgeShape
import com.calvotro.daysmatter.FixedCornerSize
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ShapeAppearanceBuilder
import com.calvotro.daysmatter.ShapeEdge
import com.calvotro.daysmatter.ShapeEdgeOffset
import com.calvotro.daysmatter.ShapeModelDrawable
import com.calvotro.daysmatter.dpToPxFloat
import com.calvotro.daysmatter.dpToPxInt

class CLCloudTipActionItem(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CLBaseActionItemView(
    context, attrs, defStyle
) {
    private val TAG = CLCloudTipActionItem::class.java.simpleName

    override fun customItem(
        config: CSBaseActionItemConfig,
        itemView: View,
        model: CSActionItemModel,
        resourceProvider: CSCloudPageResourceProvider
    ) {
        val binding = ActionItemTipBinding.bind(itemView)
        val aisTextView = binding.textView
        if (config is CLCloudTipActionItemConfig) {
            Logger.debug(TAG) {
                "customItem config:$config bg:${config.bg}"
            }

            val icon = model.icon
            // The icon counts only when it is non-null and non-empty, and only then is the text's
            // left margin replaced by config.spacing in dp.
            if (icon != null && icon.isNotEmpty()) {
                val aisTextLayoutParams =
                    aisTextView.layoutParams as ViewGroup.MarginLayoutParams
                aisTextLayoutParams.leftMargin = config.spacing.toInt().dpToPxInt()
            }

            // contentHeight, 4 dp, serves both as the bottom edge offset and as extra bottom
            // padding, so the two stay equal.
            val contentHeight = 4.dpToPxInt()

            // The radius is converted from dp, but border_width is not converted, so the stroke
            // width is used as given.
            val cornerRadius = config.radius.toFloat().dpToPxFloat()
            val borderStrokeWidth = config.border_width.toFloat()
            // border_color is kept without the leading '#', which is added here; Color.parseColor
            // throws IllegalArgumentException for text that is not a valid color.
            val borderColor = Color.parseColor("#${config.border_color}")
            // If the design gives no color for "bg", the background falls back to white.
            val backgroundColor = resourceProvider.getColorByAisDesign(
                style, model.design, "bg"
            ) ?: Color.WHITE
            // All four corners share one fixed radius, and the bottom edge becomes a ShapeEdge
            // built from contentHeight.
            val shapeAppearanceBuilder = ShapeAppearanceBuilder(0).apply {
                topLeftCorner = CornerShape()
                topRightCorner = CornerShape()
                bottomLeftCorner = CornerShape()
                bottomRightCorner = CornerShape()
                topEdge = EdgeShape()
                rightEdge = EdgeShape()
                EdgeShape()
                leftEdge = EdgeShape()
                topLeftCornerSize = FixedCornerSize(cornerRadius)
                topRightCornerSize = FixedCornerSize(cornerRadius)
                bottomLeftCornerSize = FixedCornerSize(cornerRadius)
                bottomRightCornerSize = FixedCornerSize(cornerRadius)
                bottomEdge = ShapeEdge(ShapeEdgeOffset(contentHeight))
            }
            // The drawable is tinted with the background color and given the border width and
            // color, and refreshDrawable is called after those setters.
            val drawable = ShapeModelDrawable(shapeAppearanceBuilder).apply {
                setTint(backgroundColor)

                setStrokeWidth(borderStrokeWidth)
                setStrokeColor(ColorStateList.valueOf(borderColor))
                val paintStyle = Paint.Style.FILL_AND_STROKE
                refreshDrawable()
            }
            // The shape goes on backgroundView, not on the root view.
            binding.backgroundView.background = drawable
            // The bottom padding also covers the height of the bottom edge
            val padding = 1.dpToPxInt()
            // Each side gets 1 dp, and the bottom gets contentHeight plus 1 dp, which is 4 + 1 = 5
            // dp.
            binding.root.setPadding(
                padding, padding, padding, contentHeight + padding
            )

        }
        // This runs outside the config check, so the text color is applied even when the config is
        // another type.
        aisTextView.setAisTextColorByDesign(
            resourceProvider, model.design, "text", "fill"
        )
    }

    /**
     * The layout is inflated without a parent, so XML layout_ attributes on its root do not become
     * layout params; binding it checks that the tip's views are present.
     */
    override fun generateView(): View {
        val dsContainerInstance = ActionItemTipBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.cs_action_item_tip, null, false)
        )
        return dsContainerInstance.root
    }
}
