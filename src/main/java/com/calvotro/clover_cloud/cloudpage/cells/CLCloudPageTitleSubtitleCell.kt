/*
 * Binds a cell that shows an icon, a title, a subtitle and an optional arrow into the view built
 * by generateInnerView. setUpDataModel fills it from per-item values that it reads from a
 * CSCellModel by string key: styled texts, an icon name or URL, an icon size and a subtitle style
 * stored as JSON strings, paddings and an arrow flag. setUpConfig applies a typed
 * CSTitleSubtitleConfig: icon size, icon-to-title spacing, text styles and centering. Both methods
 * rebind the same inner view through CsCloudPageTitleSubtitleBinding, and both write the icon's
 * width and height, so whichever runs later decides the icon size. JSON values that fail to parse
 * are logged and treated as absent, which leaves the layout unchanged.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.CSTextConfig
import com.calvotro.clover_cloud.cloudpage.models.CSTextOptions
import com.calvotro.clover_cloud.cloudpage.models.TAG as CSCellModelTag
import com.calvotro.clover_cloud.cloudpage.models.getStyledSubTitle
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.clover_cloud.cloudpage.models.height
import com.calvotro.clover_cloud.cloudpage.models.width
import com.calvotro.daysmatter.CsCloudPageTitleSubtitleBinding
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.StringFormatter
import com.calvotro.daysmatter.StringHelper
import com.calvotro.daysmatter.ViewUtils
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * Cell视图，带大Title，小Title的类型
 */
class CLCloudPageTitleSubtitleCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CLCloudPageBackgroundCellView<CSTitleSubtitleConfig>(context, attrs, defStyleAttr) {
    /**
     * Used for this cell's own debug lines, while the JSON parsing steps log under the imported
     * CSCellModelTag.
     */
    private val TAG = "TitleSubtitleCell"
    /**
     * Inflates with a null parent and attachToRoot false, and passes the result through bind,
     * which checks that the layout has the views this class reads before the root is returned.
     */
    override fun generateInnerView(): View {
        return CsCloudPageTitleSubtitleBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_title_subtitle, null, false)
        ).root
    }

    override fun setUpDataModel(model: CSCellModel, innerView: View?, cellManager: CSCloudPageCellManager) {
        Logger.debug(TAG) { "setUpDataModel model title:" + model.getStyledTitle(cellManager.resourceProvider) }
        // innerView must be non-null, because the !! throws otherwise; it is expected to be the
        // root returned by generateInnerView.
        val binding = CsCloudPageTitleSubtitleBinding.bind(innerView!!)
        val root = binding.root
        val icon = binding.icon
        val title = binding.title
        title.setText(model.getStyledTitle(cellManager.resourceProvider))
        setTextColorByName(cellManager.resourceProvider, title, "title")
        val subtitle = binding.subtitle
        subtitle.setText(model.getStyledSubTitle(cellManager.resourceProvider))
        setTextColorByName(cellManager.resourceProvider, subtitle, "subtitle")
        // 获取icon
        val iconStrValue = model.getStringValue("icon")
        Logger.debug(TAG) { StringHelper.concat("icon value is:", iconStrValue, " ") }
        // With no "icon" value the icon is hidden here, but an "icon_url" value further down makes
        // it visible again and loads into it, so the URL wins over a missing name.
        if (iconStrValue != null) {
            icon.visibility = VISIBLE
            val iconResId = cellManager.resourceProvider.getImageByName(iconStrValue)
            icon.setImageDrawable(iconResId)
        } else {
            icon.visibility = GONE
        }

        Logger.debug(CSCellModelTag) { "getTypedJsonValue icon_size from $model" }
        // icon_size is held as a JSON int array string, for example "[24,24]", and width and
        // height are read from it through the imported extension properties. A JsonSyntaxException
        // is caught by the inner catch and logged with Log.e only when debug logging is on. Any
        // other exception reaches the outer catch. Both paths give null.
        val iconSize =
            model.getStringValue("icon_size")
                ?.let { str ->
                    Logger.debug(CSCellModelTag) { "getTypedJsonValue icon_size value:$str" }
                    try {
                        val gson = CSCloudPageController.gson
                        try {
                            gson.fromJson<IntArray>(str, object : TypeToken<IntArray>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            if (Logger.debugEnabled) {
                                Log.e("GsonHelper", "fromJson error", e)
                            }
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.debug(CSCellModelTag) { "getTypedJsonValue icon_size error:$e" }
                        null
                    }
                }
        // The sizes are written as given, with no ViewUtils.toPx conversion, unlike
        // icon_title_spacing in setUpConfig; a null iconSize keeps whatever size the params
        // already hold.
        if (iconSize != null) {
            val layoutParams = icon.layoutParams as MarginLayoutParams
            Logger.debug(TAG) {
                StringFormatter.concat(iconSize.width, iconSize.height, "setUpDataModel icon_size ", ",")
            }
            layoutParams.width = iconSize.width // 宽度
            layoutParams.height = iconSize.height // 高度
        }

        // 副标题配置
        Logger.debug(CSCellModelTag) { "getTypedJsonValue subtitle_config from $model" }
        // subtitle_config is parsed as a generic map, and only its "cloud_options" entry is used
        // below; any other keys are ignored.
        val sConfig =
            model.getStringValue("subtitle_config")
                ?.let {
                    Logger.debug(CSCellModelTag) { "getTypedJsonValue subtitle_config value:$it" }
                    try {
                        val gson = CSCloudPageController.gson
                        try {
                            gson.fromJson<Map<String, Any>>(it, object : TypeToken<Map<String, Any>>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            if (Logger.debugEnabled) {
                                Log.e("GsonHelper", "fromJson error", e)
                            }
                            null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.debug(CSCellModelTag) { "getTypedJsonValue subtitle_config error:$e" }
                        null
                    }
                }
        if (sConfig != null) {
            (sConfig["cloud_options"] as? Map<String, Any>)?.let {
                // This runs after the subtitle's text and named color have been set, so whatever
                // applyToText changes is the last word in this method.
                CSTextConfig(CSTextOptions.generateFromMap(it)).applyToText(subtitle, cellManager)
            }
        }

        // 获取icon URL
        model.getStringValue("icon_url")?.let {
            icon.visibility = VISIBLE
            // The icon is made visible even when ImageLoaderHolder.loader is null, in which case
            // nothing is loaded into it.
            ImageLoaderHolder.loader?.load(icon, it)
        }

        // 设置内容bottom/top的padding
        model.getNumberValue("padding_bottom")?.let {
            // toInt truncates, so 12.7 becomes 12, and the value is used as raw pixels. Each
            // setPadding call keeps the other three sides, so bottom set here survives the top
            // update next.
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, it.toInt())
        }
        model.getNumberValue("padding_top")?.let {
            root.setPadding(root.paddingLeft, it.toInt(), root.paddingRight, root.paddingBottom)
        }

        // 是否有箭头
        model.getBooleanValue("has_arrow")?.let {
            // Without a "has_arrow" value the arrow keeps the visibility it already has.
            binding.arrow.visibility = if (it) VISIBLE else GONE
        }
    }

    override fun setUpConfig(config: CSTitleSubtitleConfig, innerView: View?, cellManager: CSCloudPageCellManager) {
        // innerView must be non-null; the same binding as in setUpDataModel is used to reach the
        // views.
        val binding = CsCloudPageTitleSubtitleBinding.bind(innerView!!)
        val subtitle = binding.subtitle
        val icon = binding.icon
        val layoutParams = icon.layoutParams as MarginLayoutParams
        Logger.debug(TAG) {
            StringFormatter.concat(config.icon_size.width, config.icon_size.height, "setUpConfig config icon_size ", ",")
        }
        Logger.debug(TAG) { "setUpConfig config.title " + config.title }
        // icon_size is read without a null check, so every config sets the icon size, and again in
        // raw pixels.
        layoutParams.width = config.icon_size.width // 宽度
        layoutParams.height = config.icon_size.height // 高度
        val title = binding.title
        val titleMarginParams = title.layoutParams as MarginLayoutParams
        config.icon_title_spacing?.let {
            // The spacing is truncated and then converted, so 8.9 becomes toPx(8).
            titleMarginParams.leftMargin = ViewUtils.toPx(it.toInt())
        }
        // A null style leaves that text as setUpDataModel or the layout left it.
        config.title?.applyToText(title, cellManager)
        config.subtitle?.applyToText(subtitle, cellManager)
        // Only the true case is handled: false does not reset gravity, so any centering already on
        // the views stays.
        if (config.text_align_center) {
            title.gravity = Gravity.CENTER_HORIZONTAL //title居中显示
            subtitle.gravity = Gravity.CENTER_HORIZONTAL //subtitle居中显示
        }
    }
}
