/*
 * A button item that can show a badge. generateView inflates its own badge layout. With a
 * CLCloudButtonBadgeActionItemConfig, customItem builds a rounded badge shape, spaces the title,
 * and shows a fixed-size badge when the model carries badge text. The title colour and the icon
 * margin nudge apply for any config type.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemBadgeBinding
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ViewUtils

class CLCloudButtonBadgeActionItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CLBaseActionItemView(context, attrs, defStyleAttr) {
    override fun generateView(): View {
        // Binding checks that the layout holds the views ActionItemBadgeBinding expects before the
        // root is returned.
        return ActionItemBadgeBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_action_item_button_bagde, null, false)).root
    }

    override fun customItem(config: CSBaseActionItemConfig, itemView: View, model: CSActionItemModel, resourceProvider: CSCloudPageResourceProvider) {
        val vb = ActionItemBadgeBinding.bind(itemView)
        val tv_badge = vb.badgeText
        val tv_title = vb.titleText
        config.let {
            if (it is CLCloudButtonBadgeActionItemConfig) {
                // Mutating keeps the corner and colour changes off the shared resource state.
                val bg_base = (ContextCompat.getDrawable(context, R.drawable.cs_bg_badge) as GradientDrawable).mutate() as GradientDrawable
                // badge_radius is a Double that is truncated before dp2px, so 7.9 becomes 7 dp.
                bg_base.cornerRadius = ViewUtils.dp2px(it.badge_radius.toInt()).toFloat()
                resourceProvider.getColorByAisDesign(style, model.design, "badge")?.let {badge->
                    bg_base.setColor(badge.toInt())
                }
                //设置标题的左边距
                if (tv_title.text != null && tv_title.text.isNotEmpty()) {
                    // This runs only when the title already holds text, so an empty title keeps
                    // the layout's left margin. Reassigning layoutParams applies the new margin.
                    val params: ConstraintLayout.LayoutParams = tv_title.layoutParams as ConstraintLayout.LayoutParams
                    params.leftMargin = ViewUtils.dp2px(it.spacing.toInt())
                    tv_title.layoutParams = params
                }
                // With no badge text in the model, the badge view's visibility stays as the layout
                // defines it and none of this styling runs.
                model.badge?.let { badge ->
                    tv_badge.visibility = View.VISIBLE
                    tv_badge.background = bg_base
                    tv_badge.text = badge
                    resourceProvider.getColorByName("badge.text")?.let {
                        tv_badge.setTextColor(it)
                    }
                    // Padding is cleared and the size fixed at 16 by 16 dp so the badge text sits
                    // centred in a small square.
                    tv_badge.setPadding(0, 0, 0, 0)
                    tv_badge.gravity = Gravity.CENTER
                    tv_badge.foregroundGravity = Gravity.CENTER
                    val params: ConstraintLayout.LayoutParams = tv_badge.layoutParams as ConstraintLayout.LayoutParams
                    params.rightMargin = ViewUtils.dp2px(it.badge_right_gap)
                    params.width = ViewUtils.dp2px(16)
                    params.height = ViewUtils.dp2px(16)
                    tv_badge.layoutParams = params
                }
            }
        }
        vb.titleText.setAisTextColorByDesign(resourceProvider,model.design,"text","fill")
        // This needs both an icon and the design background enabled. The title and the badge then
        // each gain 2 dp on top of their current bottom margin, so 4 dp becomes 6 dp.
        if (model.icon != null && config.design_bg_enable){
            val params: ViewGroup.MarginLayoutParams = tv_title.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = params.bottomMargin + ViewUtils.dp2px(2)
            val badgeParams: ViewGroup.MarginLayoutParams = tv_badge.layoutParams as ViewGroup.MarginLayoutParams
            badgeParams.bottomMargin = badgeParams.bottomMargin + ViewUtils.dp2px(2)
        }
        if (model.tip_id != null && model.tip_title != null){

        }
    }
    private val TAG = "CLCloudButtonBadgeActionItem"
}
