/*
 * Binds a storage-info cell by rebinding the view from generateInnerView in setUpDataModel. The
 * model's styled title and subtitle are filled in, with colours named "title" and "subtitle". The
 * icon is looked up by resource name when "icon" is present, and "progress" is drawn on the
 * progress bar. When an optional value is absent, its view is left as it was.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.getStyledSubTitle
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.daysmatter.InfoBinding

class CLCloudStorageInfoCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudStorageInfoConfig>(context, attrs, defStyleAttr) {
    override fun generateInnerView(): View {
        return InfoBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_storage_info, null, false)).root
    }

    override fun setUpConfig(config: CLCloudStorageInfoConfig, view: View?, cellManager: CSCloudPageCellManager) {
        InfoBinding.bind(view!!)
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = InfoBinding.bind(view!!)

        val title = binding.title
        title.text = model.getStyledTitle(cellManager.resourceProvider)
        setTextColorByName(cellManager.resourceProvider, title, "title")

        val subtitle = binding.subtitle
        subtitle.text = model.getStyledSubTitle(cellManager.resourceProvider)
        setTextColorByName(cellManager.resourceProvider, subtitle, "subtitle")

        val icon = model.getStringValue("icon")
        if (icon != null) {
            binding.icon.setImageDrawable(cellManager.resourceProvider.getImageByName(icon))
        }

        val progressValue = model.getNumberValue("progress")
        if (progressValue != null) {
            // progressbar走的反向进度条
            val progressbar = binding.progress
            progressbar.max = 100
            // The model value is read as a fraction, inverted onto a 0–100 scale and truncated
            // toward zero. For example, 0.25 gives (1-0.25)*100 = 75, and 0.999 gives 0.1, which
            // truncates to 0. The false argument sets the progress without animating.
            progressbar.setProgressCompat(((1 - progressValue.toDouble()) * 100).toInt(), false)
        }
    }
}
