/*
 * Binds a storage-alert cell with a title, a subtitle, an icon or its placeholder, a title image
 * and an optional badge area. setUpDataModel reads per-item values by string key from a
 * CSCellModel, including title_image_insets, which is a JSON float array mapped onto the title
 * image's margins. setUpConfig only switches the title image on or off from
 * CLCloudStorageAlertConfig. Both methods rebind the view made by generateInnerView through
 * CsCloudStorageAlertBinding.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.TAG as CSCellModelTag
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.getStyledSubTitle
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.clover_cloud.cloudpage.models.left
import com.calvotro.clover_cloud.cloudpage.models.right
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.daysmatter.CsCloudStorageAlertBinding
import com.calvotro.daysmatter.Logger
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/** Log tag of this cell (the file-level part that stood in CLCloudStorageAlertCellKt.kt). */
private val TAG = "CLCloudStorageAlertCell"

class CLCloudStorageAlertCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CLCloudPageBackgroundCellView<CLCloudStorageAlertConfig>(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent and then bound, so a layout that lacks any view read below fails
     * here rather than during setup.
     */
    override fun generateInnerView(): View {
        return CsCloudStorageAlertBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_storage_alert, null, false)
        ).root
    }

    override fun setUpDataModel(model: CSCellModel, innerView: View?, cellManager: CSCloudPageCellManager) {
        // innerView must be non-null, because the !! throws otherwise.
        val binding = CsCloudStorageAlertBinding.bind(innerView!!)
        val titleImage = binding.titleImage
        val placeholderIcon = binding.placeholderIcon
        val icon = binding.icon
        val aisContainer = binding.aisContainer
        val titleText = binding.titleText
        val subtitleText = binding.subtitleText

        val title = model.getStyledTitle(cellManager.resourceProvider)
        Logger.debug(TAG) { "binding.textTitle text:" + title }
        titleText.text = title
        setTextColorByName(cellManager.resourceProvider, titleText, "title")
        subtitleText.text = model.getStyledSubTitle(cellManager.resourceProvider)
        setTextColorByName(cellManager.resourceProvider, subtitleText, "subtitle")

        // When an "ais_badge" value exists, this cell, the container and the value are handed to
        // CLBaseActionItemView.dealWithAis. Otherwise the container is hidden.
        model.getAisValue("ais_badge")?.let {
            CLBaseActionItemView.dealWithAis(this, aisContainer, cellManager, it)
        } ?: run {
            aisContainer.visibility = View.GONE
        }
        // 获取icon
        model.getStringValue("icon")?.let {
            icon.setImageDrawable(cellManager.resourceProvider.getImageByName(it))
            icon.visibility = View.VISIBLE
            placeholderIcon.visibility = View.GONE
        } ?: run {
            icon.visibility = View.GONE
            placeholderIcon.visibility = View.VISIBLE
        }

        // 获取title_image
        model.getStringValue("title_image")?.let {
            titleImage.setImageDrawable(cellManager.resourceProvider.getImageByName(it))
        }

        Logger.debug(CSCellModelTag) { "getTypedJsonValue title_image_insets from $model" }
        // The insets string is parsed as a float array, for example "[8,4,8,4]". A
        // JsonSyntaxException is logged only when debug logging is on, any other exception is
        // caught by the outer handler, and both return null, so the margins below are skipped.
        model.getStringValue("title_image_insets")?.let { str ->
            Logger.debug(CSCellModelTag) { "getTypedJsonValue title_image_insets value:$str" }
            try {
                val gson = CSCloudPageController.gson
                try {
                    gson.fromJson<FloatArray>(str, object : TypeToken<FloatArray>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    if (Logger.debugEnabled) {
                        Log.e("GsonHelper", "fromJson error", e)
                    }
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.debug(CSCellModelTag) { "getTypedJsonValue title_image_insets error:$e" }
                null
            }
        }?.let { ints ->
            val layoutParams = titleImage.layoutParams as MarginLayoutParams
            // The imported left, top, right and bottom properties supply these margins, which are
            // used without any dp-to-pixel conversion.
            layoutParams.leftMargin = ints.left
            layoutParams.topMargin = ints.top
            layoutParams.rightMargin = ints.right
            layoutParams.bottomMargin = ints.bottom
        }
    }

    override fun setUpConfig(
        config: CLCloudStorageAlertConfig, innerView: View?, cellManager: CSCloudPageCellManager,
    ) {
        val titleImage = CsCloudStorageAlertBinding.bind(innerView!!).titleImage
        // This is the only thing the config drives. Title text, icon and insets come from the data
        // model alone.
        if (config.image_title_enabled) {
            titleImage.visibility = View.VISIBLE
        } else {
            titleImage.visibility = View.GONE
        }
    }
}
