/*
 * Base class for cells whose background comes from their config and the resource provider.
 * setUpBaseConfig runs the parent setup first. It then puts an optional named image on the content
 * view and an optional bg color on the background color view. Both views are found by tag.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.daysmatter.Logger

abstract class CLCloudPageBackgroundCellView<E: CSBaseCellConfig>(context: Context, attrs: AttributeSet?, defStyleAttr: Int): CLCloudPageCell<E>(context, attrs, defStyleAttr) {

    private val TAG = "BackgroundCellView"

    override fun setUpBaseConfig(
        provider: CSCloudPageCellManager,
        config: CSBaseCellConfig,
        innerView: View?
    ) {
        super.setUpBaseConfig(provider, config, innerView)
        Logger.log(TAG) {
            "setUpBaseConfig start type:${type} config:$config innerView:$innerView"
        }
        contentView?.run {
            // The image is applied only if the config names one and the provider resolves it; the
            // name is then stored under R.id.cs_cell_bg_name on the content view.
            if (config.background_image != null) {
                cellBgNamed(provider.resourceProvider, config.background_image)?.let {
                    setBackgroundWithoutPadding(it)
                    setTag(R.id.cs_cell_bg_name, config.background_image)
                }
            }
            val color = cellColorNamed(provider.resourceProvider, "bg")
            if (color != null) {
                Logger.log(TAG) {
                    "setUpBaseConfig cellColorNamed type:${type} color:${color.toInt()} innerView:$innerView"
                }
                // Inside run, this refers to the content view, so the label makes the tag search
                // start from the cell itself rather than from the content view.
                this@CLCloudPageBackgroundCellView.backgroundColorView?.setBackgroundColor(color.toInt())
            }
        }
    }
}
