/*
 * Base FrameLayout for cloud-page cells. It wraps an inner view supplied by the subclass in a
 * fixed view hierarchy and resolves named colors through a resource provider. The five-argument
 * setUpConfig records the ids and config, asks the subclass for its inner view and nests it inside
 * a width-capped outer layout and a padded content container. It then hands the typed config to
 * the subclass. setUpModel has to come after that: it lets the subclass bind data, then turns
 * config and model spacing into margins on the inner view and on the content container, which it
 * finds again by its string tag.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageResourceProvider
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.bottom
import com.calvotro.clover_cloud.cloudpage.models.left
import com.calvotro.clover_cloud.cloudpage.models.right
import com.calvotro.clover_cloud.cloudpage.models.top
import com.calvotro.clover_cloud.cloudpage.models.width
import com.calvotro.clover_cloud.cloudpage.models.height
import com.calvotro.clover_cloud.ui.view.CSMaxWidthFrameLayout
import com.calvotro.daysmatter.IdGenerator
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.logDiv

abstract class CLCloudPageCell<E : CSBaseCellConfig> : FrameLayout {
    companion object {
        const val CS_OUTER_VIEW_TAG = "cs_cloud_page_outer_view"
        const val CS_BACKGROUND_COLOR_VIEW_TAG = "cs_cloud_page_background_color_view"
        const val CS_CONTENT_VIEW_TAG = "cs_cloud_page_content_view"
        private const val TAG = "CLCloudPageCell"

        fun cellBgNamed(
            provider: CSCloudPageResourceProvider,
            bgName: String,
            fallbackName: String? = null
        ): Drawable? {
            return  provider.getImageByName(bgName)
        }

        // Tries the plain name first, then the cell type, the fallback type and finally the generic cell prefix.
        fun cellColorNamed(
            provider: CSCloudPageResourceProvider,
            type: String,
            colorName: String,
            fallbackType: String? = null
        ): Int? {
            logDiv(TAG) { "cellColorNamed colorName:$colorName type:$type fallbackType:$fallbackType" }

            // Each lookup result goes through toInt(), and the first non-null one returns at once.
            // A plain global name therefore wins over any cell-specific entry.
            provider.getColorByName(colorName)?.toInt()?.let {
                logDiv(TAG) { "cellColorNamed colorName:$colorName result:$it" }
                return it
            }
            // Example: type "banner", colorName "title", fallbackType "list" tries "title", then
            // "cell.banner.title", then "cell.list.title", then "cell.title", and returns null if
            // none exists.
            provider.getColorByName("cell.${type}.$colorName").takeIf { it != null }?.toInt()?.let {
                logDiv(TAG) { "cellColorNamed colorName:\"cell.${type}.$colorName\" result:$it" }
                return it
            }
            if (fallbackType != null) {
                provider.getColorByName("cell.${fallbackType}.$colorName").takeIf { it != null }?.toInt()?.let {
                    logDiv(TAG) { "cellColorNamed colorName:\"cell.${fallbackType}.$colorName\" result:${it}" }
                    return it
                }
            }
            provider.getColorByName("cell.$colorName").takeIf { it != null }?.toInt()?.let {
                logDiv(TAG) { "cellColorNamed colorName:\"cell.${colorName}\" result:${it}" }
                return it
            }
            return null
        }
        fun cellEffectNamed(
            provider: CSCloudPageResourceProvider,
            effectName: String,
            fallbackName: String? = null
        ): Int? {
            return  provider.getIntByName(effectName)
        }
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var zIndex : Int? = null
    lateinit var type : String
    lateinit var cellId : String
    var innerView : View? = null
    var backgroundColorView : View? = null
    lateinit var pageId : String
    var specialIdentify : String?=null
    var currentConfig :CSBaseCellConfig? = null
    /**
     * Finds the descendant tagged CS_OUTER_VIEW_TAG, which setUpBaseConfig assigns to the
     * max-width wrapper.
     */
    val View.outerView : View? get() = findViewWithTag<View>(CS_OUTER_VIEW_TAG)
    /**
     * A random id is made once per instance. setUpConfig stores it as the cs_sender_id view tag.
     */
    var senderId: String = IdGenerator.generateRandomId()

    abstract fun generateInnerView() : View
    abstract fun setUpDataModel(model: CSCellModel,view : View?,cellManager : CSCloudPageCellManager)
    abstract fun setUpConfig(config :E,view : View?,cellManager: CSCloudPageCellManager)
    /**
     * Builds this, then the max-width outer layout, then the padded content container, then the
     * background view and the inner view. The background view is added first, so it is drawn
     * beneath the inner view.
     */
    open fun setUpBaseConfig(provider: CSCloudPageCellManager, config: CSBaseCellConfig, view: View?) {
        val frameLayout = CSMaxWidthFrameLayout(context, null)
        // The default cap is 500dp. A non-zero max_content_width replaces it after conversion by
        // ViewUtils.toPx.
        frameLayout.boundedWidth = ViewUtils.dpToPx(500f)
        if (config.max_content_width != 0) {
            val width = ViewUtils.toPx(config.max_content_width)
            frameLayout.setBoundedWidth(width)
        }
        val outerViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        outerViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        frameLayout.layoutParams = outerViewLayoutParams
        frameLayout.tag = CS_OUTER_VIEW_TAG

        // The container is inflated with no parent, so its XML root gets no layout params; they
        // are set explicitly below. The cast requires the layout's root to be a FrameLayout.
        val layoutView = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_cell_container,null,false)
            ?: throw NullPointerException("rootView")
        val edgeFrameLayout = layoutView as FrameLayout
        edgeFrameLayout.tag = CS_CONTENT_VIEW_TAG
        val edge = config.background_edge
        edgeFrameLayout.setPadding(
            edge.left,
            edge.top,
            edge.right,
            edge.bottom,
        )
        val edgeFrameLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        edgeFrameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        edgeFrameLayout.layoutParams = edgeFrameLayoutParams
        val bgColorView =  backgroundColorView
        // The five-argument setUpConfig creates this view before calling here. If it is still
        // null, no background layer is added.
        if (bgColorView != null) {
            edgeFrameLayout.addView(bgColorView,LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (view != null) {
            // These are FrameLayout.LayoutParams, which are MarginLayoutParams, so the cast in
            // setUpModel holds for views attached here.
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            // Only positive sizes override. Zero or negative keeps full width and wrapped height.
            if (config.inner_size.width > 0) {
                layoutParams.width = config.inner_size.width
            }
            if (config.inner_size.height > 0) {
                layoutParams.height = config.inner_size.height
            }
            edgeFrameLayout.addView(
                view, layoutParams
            )
        }
        frameLayout.addView(edgeFrameLayout)
        addView(frameLayout)
    }

    fun setUpConfig(
        cellType: String,
        cellId: String,
        pageId: String,
        config: CSBaseCellConfig,
        cellManager: CSCloudPageCellManager
    ) {
        // The fields are set before generateInnerView runs, so subclasses can read type and ids
        // there. backgroundColorView must exist before setUpBaseConfig, which attaches it.
        type = cellType
        currentConfig = config
        this.cellId = cellId
        this.pageId = pageId
        setTag(R.id.cs_cell_id,cellId)
        setTag(R.id.cs_sender_id,senderId)
        innerView = generateInnerView()
        val backgroundColorView = FrameLayout(context)
        backgroundColorView.tag = CS_BACKGROUND_COLOR_VIEW_TAG
        this.backgroundColorView = backgroundColorView
        setUpBaseConfig(cellManager,config,innerView)
        // The cast is not checked here. A config of another class fails with a ClassCastException
        // when the typed override receives it.
        @Suppress("UNCHECKED_CAST")
        setUpConfig(config as E,innerView,cellManager)
    }

    /**
     * Relies on innerView, currentConfig and the tagged content view from setUpConfig. With no
     * config, only the subclass data binding runs.
     */
    fun setUpModel(model: CSCellModel,cellManager: CSCloudPageCellManager,cellId: String) {
        this.cellId = cellId
        setUpDataModel(model,innerView,cellManager)
        // Missing model values count as 0 and are added on top of the config's values.
        var customPaddingLeft = model.getNumberValue("padding_left")?.toInt() ?: 0
        var customPaddingRight = model.getNumberValue("padding_right")?.toInt() ?: 0
        var customPaddingBottom = model.getNumberValue("padding_bottom")?.toInt() ?: 0
        var customPaddingTop = model.getNumberValue("padding_top")?.toInt() ?: 0
        var customMarginLeft = model.getNumberValue("margin_left")?.toInt() ?: 0
        var customMarginRight = model.getNumberValue("margin_right")?.toInt() ?: 0
        var customMarginBottom = model.getNumberValue("margin_bottom")?.toInt() ?: 0
        var customMarginTop = model.getNumberValue("margin_top")?.toInt() ?: 0
        currentConfig?.let {
            val padding = it.padding
            // Config padding becomes margins of the inner view inside the content container. For
            // example, padding.left 8 with padding_left 4 gives leftMargin 12.
            innerView?.let { inView ->
                val inViewLayoutParams = inView.layoutParams as MarginLayoutParams
                inViewLayoutParams.apply {
                    leftMargin = padding.left + customPaddingLeft
                    rightMargin = padding.right + customPaddingRight
                    bottomMargin = padding.bottom + customPaddingBottom
                    topMargin = padding.top + customPaddingTop
                }
            }
            val margin = it.margin
            // The background edge is subtracted so the background reaches out by background_edge
            // while the content stays at the configured margin. For example, margin.left 16 and
            // background_edge.left 6 give leftMargin 10, and the container's 6 px padding puts the
            // inner view back at 16. If the edge exceeds the margin, the result is negative.
            val edgeView = findViewWithTag<View>(CS_CONTENT_VIEW_TAG)
            if (edgeView != null) {
                val layoutParams = edgeView.layoutParams as MarginLayoutParams
                layoutParams.apply {
                    leftMargin = margin.left - it.background_edge.left + customMarginLeft
                    rightMargin = margin.right - it.background_edge.right + customMarginRight
                    bottomMargin = margin.bottom - it.background_edge.bottom + customMarginBottom
                    topMargin = margin.top - it.background_edge.top + customMarginTop
                }
            }
        }
    }

    /**
     * If no color resolves, the text keeps its current color. The name and the cell type are still
     * stored as tags on the TextView. type is lateinit, so this throws if called before
     * setUpConfig.
     */
    fun setTextColorByName(resourceProvider: CSCloudPageResourceProvider, textView: TextView, colorName : String) {
        cellColorNamed(resourceProvider,colorName)?.let {
            textView.setTextColor(it)
        }
        textView.setTag(R.id.cs_cell_text_color_name,colorName)
        textView.setTag(R.id.cs_cell_type,type)
    }

    /**
     * Passes this cell's own type into the shared lookup chain.
     */
    fun cellColorNamed(
        provider: CSCloudPageResourceProvider,
        colorName: String,
        fallbackType: String? = null
    ):Int? {
        return CLCloudPageCell.cellColorNamed(provider,type,colorName,fallbackType)
    }
}
