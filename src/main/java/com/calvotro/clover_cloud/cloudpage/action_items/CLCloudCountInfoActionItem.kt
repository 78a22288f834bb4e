/*
 * A count-info item. With a CLCloudCountInfoActionItemConfig, it applies the optional title and
 * subtitle fonts and named colours. When both font sizes are known, it adds a third of the size
 * gap to the bottom margin of the smaller line, or of the title when the sizes are equal.
 */
package com.calvotro.clover_cloud.cloudpage.action_items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseActionItemConfig
import com.calvotro.daysmatter.ActionItemBaseBinding
import com.calvotro.daysmatter.ViewUtils

class CLCloudCountInfoActionItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CLBaseActionItemView(context, attrs, defStyleAttr) {
    override fun customItem(config: CSBaseActionItemConfig, itemView: View, model: CSActionItemModel, resourceProvider: CSCloudPageResourceProvider) {
        val vb = ActionItemBaseBinding.bind(itemView)
        val tv_subtitle = vb.aisTextSubTitle
        val tv_title = vb.aisTextTitle
        config.let {
            if (it is CLCloudCountInfoActionItemConfig){
                // Each size stays null unless its line has a font, and a null size turns off the
                // margin adjustment below.
                var t_size:Double? = null
                var s_size:Double? = null
                it.getTitle()?.let {config->
                    config.font?.let {
                        it.applyToTextView(tv_title)
                        t_size = it.size
                    }
                    config.text_color?.let {
                        // The colour name is resolved through the resource provider; an unknown
                        // name leaves the current text colour.
                        resourceProvider.getColorByName(it)?.let {
                            tv_title.setTextColor(it)
                        }
                    }
                }
                it.getSubtitle()?.let {config->
                    config.font?.let {
                        it.applyToTextView(tv_subtitle)
                        s_size= it.size
                    }
                    config.text_color?.let {
                        resourceProvider.getColorByName(it)?.let {
                            tv_subtitle.setTextColor(it)
                        }
                    }
                }

                // Both sizes are vars captured by the lambdas above, so Kotlin cannot smart-cast
                // them and needs !!. For example, title 24 and subtitle 15 give (24-15)/3 = 3, so
                // the subtitle's bottom margin grows by 3 dp; a gap of 5 truncates to 1 dp.
                if (t_size != null && s_size != null){
                    if (t_size!! > s_size!!){
                        val params: ViewGroup.MarginLayoutParams = (tv_subtitle.layoutParams as ViewGroup.MarginLayoutParams)
                        params.bottomMargin = params.bottomMargin + ViewUtils.dp2px(((t_size!! - s_size!!)/3).toInt())
                    }else{
                        val params: ViewGroup.MarginLayoutParams = (tv_title.layoutParams as ViewGroup.MarginLayoutParams)
                        params.bottomMargin = params.bottomMargin + ViewUtils.dp2px(((s_size!! - t_size!!)/3).toInt())
                    }
                }
            }
        }
    }
    private val TAG = "CLCloudCountInfoActionItem"
}
