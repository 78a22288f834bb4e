/*
 * Builds the Android views for server-described cloud pages: a cached root holding a
 * pull-to-refresh RecyclerView body plus two stacked navigation containers, free-standing cell
 * lists, and action items placed over a map-like container. Cell types, flags, page control
 * values, actions and reloads all come from CSCloudPageController.currentController.container, and
 * cell views come from the configs that configProvider returns for a type. loadPageByData is the
 * main path: it reuses or creates the page root, feeds body models to the RecyclerView adapter,
 * rebuilds both nav bars, and then wires scroll-driven nav fading and system-bar insets. Page data
 * maps arrive keyed by the string form of a PagePosition ordinal.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Application
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.PagePosition
import com.calvotro.daysmatter.RecyclerItems as CSCommonRVAdapter
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageCell
import com.calvotro.clover_cloud.cloudpage.cells.backgroundColorView
import com.calvotro.clover_cloud.cloudpage.cells.contentView
import com.calvotro.clover_cloud.cloudpage.models.CSActionItemModel
import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.CSMapCellModel
import com.calvotro.clover_cloud.cloudpage.utils.CSCloudPageRvFactory
import com.calvotro.clover_cloud.cloudpage.utils.intValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer
import com.calvotro.clover_cloud.ui.view.CSPtrClassicFrameLayout
import com.calvotro.daysmatter.Logger
import android.util.LruCache
import com.calvotro.daysmatter.PtrDefaultHandler
import com.calvotro.daysmatter.PtrFrameLayout
import com.calvotro.daysmatter.doOnApplyWindowInsets
import com.calvotro.daysmatter.dp
import com.calvotro.daysmatter.onClick
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the Gson parser and the per-page root cache, so calls for the same page id share one view
 * tree while its cache entry lasts.
 */
class CSCloudPageCellManager(
    val context : Application,
    val resourceProvider : CSCloudPageResourceProvider,
    val configProvider : CSCloudPageConfigProvider
) {

    val TAG = CSCloudPageCellManager::class.java.simpleName

    companion object {
        /**
         * Tags that findViewWithTag uses to find the nav, transparent-nav and body containers
         * inside a cached root, so a reused root keeps one of each.
         */
        const val TAG_NAV_VIEW = "body_nav"
        const val TAG_TRANS_NAV_VIEW = "body_trans_nav"
        const val TAG_BODY_CONTAINER_VIEW = "body_container"

        /**
         * Values that getNavStyle returns; NAV_STYLE_NORMAL is also the fallback when a page has
         * no "nav" control value.
         */
        const val NAV_STYLE_NORMAL = 0
        const val NAV_STYLE_HIDE = 1
        const val NAV_STYLE_TRANSPARENT = 2
    }

    private val gson = Gson()
    /**
     * Maps a page id to its root FrameLayout and holds at most 10 entries; once the least recently
     * used page is evicted, its next load builds a new root.
     */
    private val pageViewCache = LruCache<String, ViewGroup>(10)

    // Web Mercator projection of a coordinate onto a map of the given pixel size
    private fun convertLocationToMercatorPoint(latitude: Float, longitude: Float, width: Int, height: Int): Point {
        // Pixels per radian of longitude, so the full 360 degrees span the width. With width 360
        // it is about 57.3, so longitude 90 gives x = 180 + 1.5708 × 57.3 ≈ 270, and latitude 0
        // gives ln(tan(π/4)) = 0, so y is height / 2.
        val mapRadio: Double = width / (Math.PI * 2)
        // The log-tan term grows with latitude and is negated, because screen y increases downward
        // while north is up.
        val y = height * 0.5 + Math.log(Math.tan(latitude / 180.0 * Math.PI / 2.0 + Math.PI / 4)) * mapRadio * -1
        val x = width * 0.5 + longitude / 180.0 * Math.PI * mapRadio
        return Point(x.toInt(), y.toInt())
    }


    /**
     * Unpacks a (cellId, model) pair and builds one cell for a page; returns null whenever
     * generateCloudPageCellById does.
     */
    private fun generateCellByData(it: Pair<String, CSCellModel>, pageId: String): View? {
        lv_log { "generateCellByData start data: $it ,pageId:$pageId" }
        val cellId = it.first
        val dataModel = it.second
        lv_log { "loadPage cellId: $cellId ,dataModel:$dataModel " }
        return generateCloudPageCellById(cellId, pageId, dataModel)
    }

    private fun lv_log(msg: () -> String) {
        Logger.d(TAG, msg)
    }

    /**
     * Looks up the cell's type in the container for this page and gives null, building nothing,
     * when the container returns no type.
     */
    private fun generateCloudPageCellById(cellId: String, pageId: String, dataModel: CSCellModel): CLCloudPageCell<out CSBaseCellConfig>? {
        val cellType = CSCloudPageController.currentController.container.getCellType(pageId, cellId) ?: return null
        return generateCloudPageCellByType(cellType, cellId, pageId, dataModel)
    }

    /**
     * Builds and fully wires one cell, returning null if configProvider has no config for the type
     * or the config builds no view.
     */
    private fun generateCloudPageCellByType(cellType: String, cellId: String, pageId: String, dataModel: CSCellModel): CLCloudPageCell<out CSBaseCellConfig>? {
        val config = configProvider.getCellConfigByType(cellType)
        // An optional per-cell "zindex" flag, parsed to an Int; ZIndexItemDecoration later reads
        // it to pull cells with a positive value upward.
        val zIndex = CSCloudPageController.currentController.container.getCellFlag(pageId, cellId, "zindex")?.let { intValue(it) }
        lv_log { "generateCloudPageCellByType cellType:$cellType ,cellId:$cellId config: $config zIndex:$zIndex" }
        if (config != null) {
            // The built view is treated as a CLCloudPageCell over CSBaseCellConfig so that the
            // setUp calls below can take the generic config.
            val cellView = config.generateCellView(context) as CLCloudPageCell<CSBaseCellConfig>?
            if (cellView != null) {
                cellView.zIndex = zIndex
                // Config is applied before the model, so the cell already knows its type, ids and
                // manager when setUpModel runs.
                cellView.setUpConfig(cellType, cellId, pageId, config, this)
                cellView.setUpModel(dataModel, this, cellId)
                // A tap on the cell always goes to the container as the "action" key of this cell,
                // with both extra arguments passed as null.
                cellView.onClick {
                    CSCloudPageController.currentController.container.performCellKeyedAction(pageId, cellId, "action", null, null)
                }
                return cellView
            }
        }
        return null
    }

    /**
     * Builds a vertical, wrap-height LinearLayout of cells for the nav bars and skips any cell
     * that cannot be built. It reuses the cs_cell_container_id id that the body RecyclerView also
     * carries, but as a separate view.
     */
    private fun generateViewByData(it: List<Pair<String, CSCellModel>>, pageId: String): View {
        lv_log { "generateViewByData start data: $it ,pageId:$pageId" }
        val bodyContentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            id = R.id.cs_cell_container_id
        }
        it.forEach {
            val cellId = it.first
            val dataModel = it.second
            lv_log { "loadPage cellId: $cellId ,dataModel:$dataModel " }
            val cellView = generateCloudPageCellById(cellId, pageId, dataModel)
            if (cellView != null) {
                bodyContentView.addView(cellView)
            }
        }
        return bodyContentView
    }

    /**
     * Turns (cellId, model) pairs into the adapter's item list, in input order, and drops cells
     * whose type the container does not know.
     */
    private fun updateRecyclerViewData(rv:RecyclerView,it: List<Pair<String, CSCellModel>>, pageId: String) {
        lv_log { "generateRecyclerViewByData start data: $it ,pageId:$pageId" }
        val elementsArray = mutableListOf<CSCellModel>()
        it.forEach {
            val cellId = it.first
            val dataModel = it.second
            lv_log { "updateRecyclerViewData cellId: $cellId ,dataModel:$dataModel " }
            val cellType = CSCloudPageController.currentController.container.getCellType(pageId,cellId) ?: return@forEach
            val viewType = configProvider.cellTypeToViewType(cellType)
            // Writes the view type and reuse id onto the shared model object itself, so the
            // adapter's factory can pick a view holder per cell type.
            dataModel.viewType = viewType
            dataModel.reuseId = cellType
            lv_log { "updateRecyclerViewData cellId: $cellId cellType:$cellType viewType:$viewType reuseId:${dataModel.reuseId} about:${dataModel.getStringValue("about")}" }
            elementsArray.add(dataModel)
        }
        // The adapter must be the CSCommonRVAdapter set up in loadPageByData; the whole list is
        // replaced and redrawn, with no item animator on the body list.
        val adapter = rv.adapter as CSCommonRVAdapter
        adapter.items = elementsArray
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds an action item from its style's config and sets it up with the parent's containerKey.
     * It places the item only when the parent has been measured with a nonzero size; otherwise the
     * item keeps its wrap-content params and default position.
     */
    fun generateActionItemByModel(dataModel: CSActionItemModel, parent: CSAisContainer): CLBaseActionItemView? {
        val actionItemType = dataModel.style
        val config = configProvider.getActionItemConfigByType(actionItemType)
        lv_log { "generateActionItemBType actionItemType:${actionItemType} config: $config" }
        if (config != null) {
            val actionItem = config.generateActionItem(context)
            if (actionItem != null) {
                actionItem.setUp(actionItemType, config, dataModel, resourceProvider, parent.containerKey)
                actionItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val lat = dataModel.latitude
                val lon = dataModel.longitude

                // Geographic placement: latitude and longitude are projected with Web Mercator
                // onto the parent's measured size.
                if (lat != null && lon != null) {
                    if (parent.measuredWidth != 0 && parent.measuredHeight != 0) {
                        val point = convertLocationToMercatorPoint(
                            lat.toFloat(),
                            lon.toFloat(),
                            parent.measuredWidth,
                            parent.measuredHeight
                        )
                        // Both placement modes shift the item by -11dp horizontally and +2dp
                        // vertically from the computed point.
                        val hOffset = (-11).dp
                        val vOffset = 2.dp
                        val lp = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // setLeft and setTop move the view's edges directly and do not go through
                        // layout params.
                        actionItem.setLeft(point.x + hOffset)
                        actionItem.setTop(point.y + vOffset)
                        actionItem.layoutParams = lp
                    }
                }
                // Ratio placement runs after geographic placement, so if a model has both, these
                // left and top values overwrite the projected ones.
                val x = dataModel.location_ratio_x
                val y = dataModel.location_ratio_y
                if (x != null && y != null) {
                    if (parent.measuredWidth != 0 && parent.measuredHeight != 0) {
                        // Fractions of the parent size; on a 1000 × 600 parent, x = 0.25 and y =
                        // 0.5 give the point (250, 300) before the dp offsets.
                        val point = Point(
                            (parent.measuredWidth * x).toInt(),
                            (parent.measuredHeight * y).toInt()
                        )
                        val hOffset = (-11).dp
                        val vOffset = 2.dp
                        val lp = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        actionItem.setLeft(point.x + hOffset)
                        actionItem.setTop(point.y + vOffset)
                        actionItem.layoutParams = lp
                    }

                }

                return actionItem
            }
        }
        return null
    }


    /**
     * Reads an external control value for a page from the container's page-control state; may be
     * null when the page sets none.
     */
    fun getCtrlValue(pageId: String, key: String): ExternalValue? {
        return CSCloudPageController.currentController.container.state().pageCtrl().getValueForExternal(pageId, key)
    }

    fun getNavStyle(pageId: String): Int {
        val value = getCtrlValue(pageId, "nav")
        // A missing "nav" value yields NAV_STYLE_NORMAL; a present value is converted by intValue.
        return value?.let { intValue(it) } ?: NAV_STYLE_NORMAL
    }

    fun getSubAppearance(pageId: String): String? {
        val value = getCtrlValue(pageId, "sub_appearance")
        // Null when the page has no "sub_appearance" value; otherwise the stringValue conversion
        // of it.
        return value?.let { stringValue(it) }
    }

    /**
     * Builds each BODY cell as a standalone view keyed by its cell id; cells that fail to build
     * are left out, and a missing BODY list gives an empty map. For a duplicate cell id, the later
     * view replaces the earlier one.
     */
    fun loadCellMapByData(data: Map<String, List<Pair<String, CSCellModel>>>, pageId: String,isPopupPage: Boolean = false): Map<String, View> {
        lv_log { "loadCellMapByData start data: $data ,pageId:$pageId" }
        val viewMap = mutableMapOf<String, View>()

        val bodyCellIdArray = data[PagePosition.BODY.ordinal.toString()]
        if (bodyCellIdArray != null) {
            lv_log { "loadCellMapByData BODY bodyCellIdArray: $bodyCellIdArray " }
            bodyCellIdArray.forEach {
                val cellView = generateCellByData(it, pageId)
                if (cellView != null) {
                    viewMap[it.first] = cellView
                }
            }
        }
        return viewMap
    }

    /**
     * Builds a simple scrolling page straight from JSON: a list of maps from cell type to cell
     * model, with cells stacked vertically in list and map order.
     */
    fun loadPage(pageModelJson: String): View {
        lv_log { "loadPage start pageModelJson: $pageModelJson" }
        val rootView = ScrollView(context)
        val bodyContentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        rootView.addView(bodyContentView)
        // Malformed JSON is caught and logged, and the method then returns an empty ScrollView
        // instead of throwing.
        val pageModel: List<Map<String, CSMapCellModel>>? = try {
            gson.fromJson<List<Map<String, CSMapCellModel>>>(
                pageModelJson,
                object : TypeToken<List<Map<String, CSMapCellModel>>>() {}.type
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            if (Logger.isDebug) {
                Log.e("GsonHelper", "fromJson error", e)
            }
            null
        }
        pageModel?.forEach { cellMap ->
            cellMap.forEach { (cellType, dataModel) ->
                lv_log { "loadPage cellType: $cellType ,dataModel:$dataModel " }
                // These cells carry empty cell and page ids, so their zindex lookup and click
                // action ask the container about cell "" on page "".
                val cellView = generateCloudPageCellByType(cellType, "", "", dataModel)
                if (cellView != null) {
                    bodyContentView.addView(cellView)
                }
            }
        }
        return rootView
    }

    /**
     * Builds or refreshes the full page for pageId. The root is cached, so the body and its
     * refresh handler are created once per cached root, while the nav bars, adapter data and
     * scroll listener are redone on every call. onPageScroll receives the list and its accumulated
     * vertical scroll.
     */
    fun loadPageByData(data: Map<String, List<Pair<String, CSCellModel>>>, pageId: String,isPopupPage: Boolean = false,
                       onPageScroll: ((RecyclerView, Int) -> Unit)?): View {
        lv_log { "loadPageByData start data: $data ,pageId:$pageId" }
        // A cached root may still be attached to an earlier parent, and Android refuses to add a
        // view that has a parent, so it is detached before being returned.
        val rootView = pageViewCache.get(pageId)?.let { rootView ->
            rootView.parent?.let { (it as ViewGroup).removeView(rootView) }
            rootView
        } ?: run {
            val rootContainer = FrameLayout(context).apply {
                pageViewCache.put(pageId,this)
            }
            rootContainer
        }

        // The body is inflated only when the root lacks a view with the body tag, so a reused root
        // keeps its RecyclerView, adapter, decoration and refresh handler.
        val bodyView = rootView.findViewWithTag<CSPtrClassicFrameLayout>(TAG_BODY_CONTAINER_VIEW) ?:
        (LayoutInflater.from(rootView.context).inflate(R.layout.cs_cloudpage_body, null) as CSPtrClassicFrameLayout).apply {
                tag = TAG_BODY_CONTAINER_VIEW
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                isPullToRefresh = true
                lv_log2(CSPtrClassicFrameLayout::class.java.simpleName) {"hope update 显示下拉刷新的弹出框或者页面"}
                needHorizontalMove = true
                // Only popup pages get the custom background colour, and only when the resource
                // provider supplies one.
                if(isPopupPage){
                    val bgColor = resourceProvider.getCustomCloudPageActivityBgColor()
                    if(bgColor != null){
                        setBackgroundColor(bgColor)
                    }
                }
                val rv = findViewById<RecyclerView>(R.id.cs_cell_container_id)
                rv.apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.MATCH_PARENT
                    )
                    layoutManager = LinearLayoutManager(context)
                    // With padding not clipping children, cells draw into the top and bottom
                    // padding that the inset handling adds later, and negative offsets from
                    // ZIndexItemDecoration stay visible.
                    clipToPadding = false
                    clipChildren = false
                    itemAnimator = null
                    setItemViewCacheSize(30)
                    // The adapter's factory gets this page id and manager, so the views it builds
                    // belong to this page.
                    adapter = CSCommonRVAdapter(CSCloudPageRvFactory(context, pageId,configProvider,this@CSCloudPageCellManager))
                    addItemDecoration(ZIndexItemDecoration())
                }

                setPtrHandler(object : PtrDefaultHandler() {
                    override fun onRefreshBegin(frame: PtrFrameLayout?) {
                        try {
                            // A failed reload request is caught, so the refresh indicator below
                            // still gets the chance to finish.
                            CSCloudPageController.currentController.container.reloadPageFromNetwork(pageId)
                        } catch (e: Exception) {
                            val message = "reloadPageFromNetwork error: ${e.message}"
                            if (Logger.isDebug) {
                                Log.e(this@CSCloudPageCellManager.TAG, message, e)
                            }
                        }
                        // One second after the request, if the frame's state field equals 3, the
                        // frame's timing fields give the remaining time. At zero or less it
                        // finishes the refresh at once; otherwise it posts Oooo000 after that many
                        // milliseconds.
                        MainScope().launch {
                            delay(1000L)
                            if (frame != null && frame.OooOO0 == 3) {
                                val delay =
                                    (frame.OooOoo0 - (System.currentTimeMillis() - frame.OooOoo)).toInt()
                                if (delay <= 0) {
                                    frame.OooOO0 = 4
                                    if (!frame.OooOo0.OooOO0o || !frame.OooO0O0()) {
                                        frame.OooO0Oo()
                                    }
                                } else {
                                    frame.postDelayed(frame.Oooo000, delay.toLong())
                                }
                            }
                        }
                    }
                })

                rootView.addView(this)
            }

        val rv = bodyView.findViewById<RecyclerView>(R.id.cs_cell_container_id)

        // Body cells go to the adapter only when the data has a BODY list; otherwise the list
        // keeps the items it already has.
        val bodyPageData = data[PagePosition.BODY.ordinal.toString()]
        if (bodyPageData != null) {
            updateRecyclerViewData(rv, bodyPageData, pageId)
        }

        val navStyle = getNavStyle(pageId)

        lv_log { "loadPageByData navStyle: $navStyle" }

        // Both nav containers are cleared if they already exist, or created and added to the root.
        // Because they are added after the body, they draw on top of the list.
        val navView = rootView.findViewWithTag<FrameLayout>(TAG_NAV_VIEW)?.apply {
            removeAllViews()
        } ?: run {
            FrameLayout(rootView.context).apply {
                tag = TAG_NAV_VIEW
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rootView.addView(this)
            }
        }

        val navTransView = rootView.findViewWithTag<FrameLayout>(TAG_TRANS_NAV_VIEW)?.apply {
            removeAllViews()
        } ?: run {
            FrameLayout(rootView.context).apply {
                tag = TAG_TRANS_NAV_VIEW
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                rootView.addView(this)
            }
        }

        // The scroll-driven nav fade is installed only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (rv.getTag(R.id.cs_cell_container_id) as? RecyclerView.OnScrollListener)?.let { rv.removeOnScrollListener(it) }
            val scrollListener = object:RecyclerView.OnScrollListener(){
                // Scroll position is summed from dy deltas and starts at 0 for each new listener.
                var scrollY = 0
                val offset = 48.dp

                override
                 fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    this.scrollY+=dy

                    onPageScroll?.invoke(recyclerView, scrollY)

                    val maxNavHeight = navTransView.measuredHeight

                    lv_log { "OnScrollChange scrollY:$scrollY navHeight:${maxNavHeight} navView.childCount:${navView.childCount} navTransView.childCount:${navTransView.childCount}" }
                    // The fade runs only when both the opaque and transparent nav bars have
                    // content.
                    if (navView.childCount <=0 ) return
                    if (navTransView.childCount <=0 ) return

                    val layoutManager = recyclerView.layoutManager
                    val llm = layoutManager as LinearLayoutManager
                    llm.findFirstVisibleItemPosition()

                    // Over the first 48dp of scroll, only the transparent nav shows. Past that,
                    // the opaque nav fades in across the transparent nav's height: with an offset
                    // of 144px and a height of 200px, scrollY 244 gives alpha 100/200 = 0.5 for
                    // each bar.
                    if(scrollY <= offset) {
                        navTransView.alpha = 1f
                        navView.alpha = 0f
                        return
                    }

                    val scrollYExceptOffset = scrollY - offset
                    if(scrollYExceptOffset <= maxNavHeight) {
                        navView.alpha = scrollYExceptOffset.toFloat()/maxNavHeight
                        navTransView.alpha = 1f - navView.alpha
                        lv_log { "OnScrollChange scrollY <= maxNavHeight navView.alpha:${navView.alpha}" }
                    }else {
                        navTransView.alpha = 0f
                        navView.alpha = 1f
                    }
                }
            }
            rv.setTag(R.id.cs_cell_container_id, scrollListener)
            rv.addOnScrollListener(scrollListener)
        }

        // On each insets dispatch, nav content is padded below the top system bar, and the list is
        // padded above the bottom bar so its last items can scroll clear of it.
        doOnApplyWindowInsets(rootView){
            val systemBarsInsets = it.getInsets(WindowInsetsCompat.Type.systemBars())
            val topOffsetPx = systemBarsInsets.top
            lv_log{"loadPageByData doOnApplyWindowInsets systemBarsInsets: $systemBarsInsets"}
            lv_log{"loadPageByData doOnApplyWindowInsets child:${rv.childCount} getContentView: ${rv.contentView}"}

            navTransView.contentView?.updatePadding(top = topOffsetPx)
            navView.contentView?.updatePadding(top = topOffsetPx)

            (navView.backgroundColorView?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin = -topOffsetPx
            val bottomOffsetPx = systemBarsInsets.bottom
            rv.updatePadding(bottom = bottomOffsetPx)

            // The transparent nav is measured when it has content; otherwise the opaque nav is
            // measured, with the screen size as an upper bound.
            val toUseMeasuredNavView: FrameLayout = if(navTransView.childCount >0){
                navTransView
            } else {
                navView
            }
            val dm = rootView.context.resources.displayMetrics
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                dm.widthPixels,
                View.MeasureSpec.AT_MOST
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                dm.heightPixels,
                View.MeasureSpec.AT_MOST
            )
            toUseMeasuredNavView.measure(widthSpec, heightSpec)
            lv_log{"loadPageByData doOnApplyWindowInsets bodyContainerView updatePadding: ${toUseMeasuredNavView.measuredHeight}"}
            rv.post {
                lv_log{"loadPageByData bodyContainerView post child:${rv.childCount} getContentView: ${rv.contentView}"}

            // Runs after the list lays out. With a transparent nav, the body stays unpadded and
            // only the first cell, if it is adapter position 0, is padded by the nav height, so
            // content starts behind the see-through bar; return@post skips the body padding.
            val paddingValue = if(toUseMeasuredNavView == navTransView) {
                bodyView.headerView.updatePadding(top = topOffsetPx)
                val firstView = rv.getChildAt(0)
                val absoluteAdapterPosition = firstView?.let { rv.getChildViewHolder(it) }?.absoluteAdapterPosition ?: -1

                if(absoluteAdapterPosition == 0){
                        rv.contentView?.updatePadding(top = toUseMeasuredNavView.measuredHeight)
                }
                return@post
            }else{
                toUseMeasuredNavView.measuredHeight
            }
                // With an opaque nav, the whole body is pushed down by the nav's measured height.
                bodyView.updatePadding(top = paddingValue)
            }
        }


        val navTransCellIdArray = data[PagePosition.TRANSPARENT.ordinal.toString()]
        if (navTransCellIdArray != null) {
            lv_log { "navTransCellIdArray $navTransCellIdArray navTransView childCount:${navTransView.childCount}"}

            // Background colours on the transparent nav's content and background views are cleared
            // so the list shows through.
            val navView = generateViewByData(navTransCellIdArray, pageId).apply {
                contentView?.setBackgroundColor(Color.TRANSPARENT)
                backgroundColorView?.setBackgroundColor(Color.TRANSPARENT)
                backgroundColorView?.setBackground(null)
            }
            navTransView.addView(navView)
        }

        val navCellIdArray = data[PagePosition.NAV.ordinal.toString()]
        if (navCellIdArray != null) {
            lv_log { "navCellIdArray $navCellIdArray navTransView childCount:${navView.childCount}" }
            val navViewNav = generateViewByData(navCellIdArray, pageId)
            navView.addView(navViewNav)
        }

        lv_log { "navTransView2 childCount:${navTransView.childCount}"}

        // When a transparent nav exists, the opaque nav starts hidden, and the scroll listener
        // fades it in.
        if (navTransView.childCount > 0) {
            navView.alpha = 0f
        }
        return rootView
    }

    /**
     * Pulls cells with a positive zIndex 36dp upward so they overlap the item above; the first row
     * is never shifted. Every item view of a CSCommonRVAdapter list is treated as a
     * CLCloudPageCell.
     */
    class ZIndexItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            when (parent.adapter) {
                is CSCommonRVAdapter -> {
                    val cloudPageCell = view as CLCloudPageCell<*>
                    cloudPageCell.zIndex?.toInt()?.also { zIndex ->
                        if(parent.getChildViewHolder(view).layoutPosition != 0) {
                            if(zIndex > 0) {
                                outRect.set(0, (-36).dp, 0, 0)
                            }
                        }
                    }

                }
            }
        }
    }
}

/**
 * A file-level logging helper that takes an explicit tag, for callers without the manager's TAG;
 * it hands the message lambda to Logger.d.
 */
internal fun lv_log2(tag: String, msg: () -> String) {
    Logger.d(tag, msg)
}
