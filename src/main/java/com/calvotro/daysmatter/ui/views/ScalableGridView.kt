/*
 * A FrameLayout that shows GridItem cells in an inner GridLayout and animates its own height
 * between a collapsed height (the first initRowCount rows plus a bottom toggle strip) and an
 * expanded height (all rows). Callers configure it with the chained setters and then pass data to
 * setGridItemList, which builds cells through GridItem.ViewFactory, places them by index or, in
 * modes 3 and 4, with full-row items, then sets needMeasureHeight and requests layout. While
 * needMeasureHeight is true, onMeasure derives the cell size from the width, the column count and
 * mRatio, recomputes collapsedHeight and expandedHeight, and picks one of them by maxMode. The
 * toggle button and expand() run scaleAnimator, whose frames go to setCurrentHeight. The animator
 * listener turns measuring off during a run so onMeasure does not overwrite the frame heights.
 */
package com.calvotro.daysmatter.ui.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_common.R
import com.calvotro.daysmatter.AssetStore
import com.calvotro.daysmatter.AssetStoreRepository
import com.calvotro.clover_app.UnLockCheckController
import android.widget.GridLayout
import com.calvotro.daysmatter.CoverConfigCache
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.EventListSource
import com.calvotro.daysmatter.BitmapMaskDrawable
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.DateCardUtils
import com.calvotro.daysmatter.LocalAssetStore
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.RepositoryProvider
import com.calvotro.daysmatter.models.BookCoverConfig
import com.calvotro.daysmatter.models.recycler_items.CategoryItem
import com.google.gson.Gson

class ScalableGridView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Builds GridItem lists for the grid, either from category rows or from the book cover config
     * asset.
     */
    companion object Loader {

        /**
         * Height of the bottom toggle strip and the shadow's bottom margin; onMeasure adds it to
         * the heights whenever the strip is shown.
         */
        val COLLAPSE_HEIGHT: Int = ViewUtils.dpToPx(30)

        /**
         * Returns one TYPE_IMAGE_ADD cell first, then one TYPE_NORMAL cell per category, skipping
         * categories whose buildInId is 1.
         */
        suspend fun buildGridItems(categoryItems: List<CategoryItem>): ArrayList<GridItem> {
            val itemList = ArrayList<GridItem>()

            itemList.add(GridItem(GridItem.TYPE_IMAGE_ADD))

            for (item in categoryItems) {
                if (item.buildInId == 1) {
                    continue
                }
                // A looked-up cover URL is written back onto the caller's CategoryItem as well as
                // onto the cell; with a null categoryId or no URL found, the item's existing
                // coverUrl is kept.
                val categoryId = item.categoryId
                if (categoryId != null) {
                    val coverModel = EventListSource.findCoverModel(categoryId)
                    val url = coverModel?.let { EventListSource.coverUrlOf(it) }
                    if (url != null) {
                        item.coverUrl = url
                    }
                }

                // Copies the same fields as the GridItem(CategoryItem) constructor.
                val gridItem = GridItem()
                gridItem.viewType = GridItem.TYPE_NORMAL
                gridItem.itemId = item.categoryId
                gridItem.title = item.name
                gridItem.num = item.num
                gridItem.coverUrl = item.coverUrl
                itemList.add(gridItem)
            }

            return itemList
        }

        /**
         * Returns a TYPE_COVER_ADD cell, then one TYPE_IMAGE cell per icon in the config's first
         * entry, with the user's picture, when given, placed second.
         */
        fun loadBookCovers(context: Context, userPicPath: String?): ArrayList<GridItem> {
            val result = ArrayList<GridItem>().apply {
                add(GridItem(GridItem.TYPE_COVER_ADD))
            }
            if (CoverConfigCache.config == null) {
                // If the repository lookup throws, the cover config is read from a LocalAssetStore
                // instead.
                val store: AssetStore = try {
                    val appContext = context.applicationContext
                    RepositoryProvider.get(appContext, AssetStoreRepository::class.java).assetStore()
                } catch (e: Exception) {
                    LocalAssetStore(context.applicationContext)
                }
                val content = store.read("cl_assets_dmtr/config/book/book_cover.json")
                val gson = Gson()
                // The parsed config is cached in CoverConfigCache, so later calls skip reading and
                // parsing the asset.
                CoverConfigCache.config = gson.fromJson(content, BookCoverConfig::class.java)
            }
            val config = CoverConfigCache.config!!
            for (icon in config.first().icons) {
                val item = GridItem(GridItem.TYPE_IMAGE)
                item.itemId = icon
                item.coverUrl = DateCardUtils.buildCoverUrl(icon)
                result.add(item)
            }
            //自定义封面放在第二个位置
            if (userPicPath != null) {
                val customItem = GridItem(GridItem.TYPE_IMAGE)
                customItem.itemId = "ID_CUSTOM_COVER"
                customItem.coverUrl = userPicPath
                // Index 1 is directly after the add cell: [add, a, b] becomes [add, custom, a, b].
                result.add(1, customItem)
            }

            return result
        }
    }

    /**
     * True when expanded; onMeasure sizes the view to expandedHeight or collapsedHeight by this
     * flag, and assigning it directly does not animate.
     */
    var maxMode: Boolean = false
    /**
     * Last height applied by setCurrentHeight or by onMeasure; animation frames set it through
     * setCurrentHeight.
     */
    var currentHeight: Int = 0
        private set

    var needAutoOpen: Boolean = false

    /**
     * Built in init with 4 columns; setGridMode switches it to 6 for modes 2, 3 and 4.
     */
    private val gridLayout: GridLayout //GridLayout，包含itemView
    /**
     * Kept so setGridItemList can skip a rebuild when handed the same list instance.
     */
    var gridItemList: List<GridItem>? = null //ColumnGridLayout数据集
        private set
    /**
     * Modes 3 and 4 use the row-aware layout and skip the grid pre-sizing in onMeasure; other
     * modes place cells purely by index.
     */
    private var gridMode: Int = 0 //模式,决定创建itemView方式
    var onItemClickListener: OnItemClickListener? = null //ColumnGridLayout内部的itemView点击回调
    var onMaxModeChangeListener: ((Boolean) -> Unit)? = null //展开状态变化回调
    /**
     * Taken from the first FixedRatioLayout cell only while still 0 and then kept; while it is 0,
     * onMeasure leaves the grid height unset.
     */
    var mRatio: Float = 0.0f //itemView的高宽比
    /**
     * Computed in onMeasure as (measuredWidth - horizontal padding - 16dp) / columnCount * mRatio,
     * truncated to Int.
     */
    private var cellSize: Int = 0 //itemView大小
    /**
     * Gates the height recalculation in onMeasure; setGridItemList sets it, animation start clears
     * it, and end or cancel sets it again only when expanded.
     */
    var needMeasureHeight = true
    private var collapsedHeight: Int = 0 //折叠高度
    private var expandedHeight: Int = 0 //展开高度
    /**
     * Rows shown when collapsed; setGridMode overwrites it (1 for mode 1, 3 for modes 2 to 4), so
     * a custom value must be set after the mode.
     */
    var initRowCount = 2
        private set
    var bottomShadow: View? = null //折叠时底部显示的半行阴影
    var needDisplayHalfLineWhenClose = false //折叠时是否显示半行阴影
        set(value) {
            // The shadow is created once, pinned to the bottom just above the toggle strip, and
            // added through post, so it joins the hierarchy after the current call returns;
            // onMeasure sets its height.
            field = value
            if (value && bottomShadow == null) {
                val shadow = View(context)
                val params = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                params.bottomMargin = COLLAPSE_HEIGHT
                shadow.layoutParams = params
                shadow.setBackgroundResource(2131231152)
                bottomShadow = shadow
                post { addView(bottomShadow) }
            }
        }
    /**
     * When false, expanding hides the bottom strip and expandedHeight reserves no strip height, so
     * the UI then offers no way to collapse.
     */
    var needShrinkButton = true
    /**
     * The one cell marked selected; every click clears the previous cell before selecting the new
     * one.
     */
    var mSelectedView: View? = null
    /**
     * Compared with each item's itemId while cells are built, so it has to be set before
     * setGridItemList to preselect a cell.
     */
    var initSelectedId: String? = null
    /**
     * Set to the last TYPE_LIST_LOCK cell in modes 3 and 4; onMeasure swaps one row of cell height
     * for this view's measured height.
     */
    var viewDivider: View? = null
    private val bottomContainer: FrameLayout //展开（收起）按钮的容器
    private var buttonOpenText: String? = null //展开按钮的展开文案
    private var buttonCloseText: String? = null
    /**
     * Created once in init; expand() and the toggle reset its int values before each start.
     */
    var scaleAnimator: ObjectAnimator? = null
    /**
     * The toggle's arrow; onMeasure sets its level to 10000 when expanded and 0 when collapsed.
     */
    var mDrawableRight: Drawable? = null
    private val toggleButton: TextView //展开（收起）按钮
    /**
     * Receives the GridItem of a tapped cell after the selection has moved to that cell.
     */
    interface OnItemClickListener {
        fun onItemClick(item: GridItem)
    }

    /**
     * Data for one cell; viewType picks the layout ViewFactory inflates, and the other fields fill
     * that layout.
     */
    class GridItem {
        var viewType: Int = 0
        constructor()
        constructor(type: Int){
            viewType = type
        }
        /** A category's cover cell (CategoryPageTask), as buildGridItems fills it. */
        constructor(item: CategoryItem) : this(TYPE_NORMAL) {
            itemId = item.categoryId
            title = item.name
            num = item.num
            coverUrl = item.coverUrl
        }
        //独占一整行的项目
        val isSpecial: Boolean
            get() {
                // Only TYPE_CUSTOMIZE and TYPE_LIST_LOCK count as special; in modes 3 and 4 they
                // take a full row of their own.
                val result = when(viewType) {
                    TYPE_CUSTOMIZE -> true
                    TYPE_LIST_LOCK -> true
                    else -> false
                }
                return result
            }
        var itemId: String? = null

        /**
         * In mode 2, a custom item ignores taps while UnLockCheckController reports the app as
         * locked.
         */
        var isCustom: Boolean = false

        /**
         * Shown only by TYPE_CUSTOMIZE cells, in their event_name text.
         */
        var detail: String? = null
        var coverUrl: String? = null

        var title: String? = null

        /**
         * Shown as text in TYPE_NORMAL cells.
         */
        var num: Int = 0

        /**
         * Returns null for a null item or an unknown viewType; callers apply !! to the result, so
         * every item must carry one of the eight known types.
         */
        object ViewFactory{
            fun createView(context: Context, item: GridItem?): View? {

                if(item == null) return null

                when (item.viewType) {

                    TYPE_NORMAL -> {//分类封面View，带标题和数量
                        // Inflating with a null parent leaves the root's layout attributes unused;
                        // the grid gives each cell its own GridLayout.LayoutParams.
                        val result = LayoutInflater.from(context).inflate(R.layout.cell_next_event_view_listtitle, null)
                        result.background = BitmapMaskDrawable(context, result, item.coverUrl, 0, true)
                        (result.findViewById<View>(R.id.title) as TextView).text = item.title
                        (result.findViewById<View>(2131362690) as TextView).text = item.num.toString()
                        return result
                    }

                    TYPE_IMAGE -> {//封面图View
                        val content =
                                LayoutInflater.from(context).inflate(R.layout.celll_shape_book_cover, null)
                        val cover = content.findViewById<View>(R.id.book_cover) as ImageView
                        cover.setImageDrawable(
                                BitmapMaskDrawable(context, content, item.coverUrl, 0, false))

                        return content
                    }

                    TYPE_LIST, TYPE_LIST_MATTER -> {
                        // The ratio is forced to 1.0, so a grid of these cells gives mRatio 1.0
                        // and onMeasure makes each row as tall as a column is wide.
                        val result = LayoutInflater.from(context).inflate(R.layout.cell_next_event_view, null) as FixedRatioLayout
                        result.ratio = 1.0f
                        // With no imageLoader installed, the cell shows no image.
                        ImageLoaderHolder.imageLoader?.loadImage(result.findViewById<View>(R.id.image) as ImageView, item.coverUrl)
                        result.isClickable = true

                        return  result
                    }

                    TYPE_IMAGE_ADD -> {//添加封面View
                        val content = LayoutInflater.from(context).inflate(R.layout.cell_add_cover, null)
                        // Built with no URL and the add icon resource instead.
                        content.background = BitmapMaskDrawable(context, content, null, R.drawable.ic_cover_add, true)
                        return content
                    }

                    TYPE_COVER_ADD -> {
                        return LayoutInflater.from(context).inflate(2131558680, null)
                    }

                    TYPE_CUSTOMIZE ->{
                        val result = LayoutInflater.from(context).inflate(R.layout.cell_next_event_view_customize, null)
                        result.findViewById<TextView>(R.id.count)!!.text = item.title
                        result.findViewById<TextView>(R.id.event_name)!!.text = item.detail
                        result.isClickable = false
                        return result
                    }

                    TYPE_LIST_LOCK -> {// 锁标题
                        val result = LayoutInflater.from(context).inflate(R.layout.cell_lock_list_title, null)
                        result.findViewById<TextView>(R.id.count)!!.text = item.title
                        result.isClickable = false
                        return result
                    }

                    else ->
                        return null
                }
            }
        }

        companion object{

            /**
             * ViewFactory switches on these values; TYPE_LIST and TYPE_LIST_MATTER share one
             * layout.
             */
            const val TYPE_NORMAL: Int = 0
            const val TYPE_IMAGE: Int = 1
            const val TYPE_LIST: Int = 2
            const val TYPE_IMAGE_ADD: Int = 3
            const val TYPE_COVER_ADD: Int = 4
            const val TYPE_CUSTOMIZE: Int = 5
            const val TYPE_LIST_LOCK: Int = 6  // 锁标题
            const val TYPE_LIST_MATTER: Int = 7
        }
    }

    /**
     * The open text is shown at once because the view starts collapsed; the close text is only
     * stored.
     */
    fun setButtonOpenText(text: String?): ScalableGridView {
        buttonOpenText = text
        toggleButton.text = text
        return this
    }

    /**
     * Applied when the view expands and by onMeasure while maxMode is true.
     */
    fun setButtonCloseText(text: String?): ScalableGridView {
        buttonCloseText = text
        return this
    }

    /**
     * Also the sink for every animation frame; it writes layoutParams.height, so the view needs
     * layout params before it is called.
     */
    fun setCurrentHeight(height: Int): ScalableGridView {
        currentHeight = height
        layoutParams.height = height
        requestLayout()
        return this
    }

    /**
     * Does not request layout; the new count applies at the next measure with needMeasureHeight
     * true.
     */
    fun setInitRowCount(count: Int): ScalableGridView {
        initRowCount = count
        return this
    }

    /**
     * Call before setGridItemList, because the column count set here decides cell placement; a
     * mode outside 0 to 4 is only stored.
     */
    fun setGridMode(mode: Int): ScalableGridView {
        gridMode = mode
        when (mode) {
            0 -> {
                setBackgroundResource(2131100595)
                bottomContainer.setBackgroundResource(2131100611)
            }
            1 -> {
                initRowCount = 1
                setBackgroundResource(2131099679)
                bottomContainer.setBackgroundResource(2131099679)
            }
            2, 3, 4 -> {
                initRowCount = 3
                gridLayout.columnCount = 6
                setBackgroundResource(2131099679)
                bottomContainer.setBackgroundResource(2131099679)
            }
        }
        return this
    }

    /**
     * Passing the same list instance again returns without rebuilding, so a list changed in place
     * must be passed as a new list to refresh.
     */
    fun setGridItemList(list: List<GridItem>?): ScalableGridView {
        val current = gridItemList
        if (current != null && current === list) {
            Logger.log("ScalableGridView") { "setGridItemList same list" }
            return this
        }
        gridItemList = list
        // With a null list, modes 3 and 4 keep their existing cells, while the other modes clear
        // the grid.
        if (gridMode == 3) {
            if (list != null) {
                setUpBookIconModeView(list)
            }
        } else if (gridMode == 4) {
            if (list != null) {
                setUpMatterIconModeView(list)
            }
        } else {
            gridLayout.removeAllViews()
            if (list != null) {
                // Cell i goes to column i % columnCount and row i / columnCount: with 4 columns, i
                // = 5 lands in row 1, column 1.
                val columnCount = gridLayout.columnCount
                for (i in 0 until list.size) {
                    val item = list[i]
                    val view = GridItem.ViewFactory.createView(context, item)
                    if (mRatio == 0.0f && view is FixedRatioLayout) {
                        mRatio = view.ratio
                    }
                    view!!
                    if (gridMode == 2) {
                        // A custom item while the app is locked gets an empty click handler, so
                        // the tap neither selects it nor reaches the listener.
                        if (!UnLockCheckController.isAppUnLocked(context) && item.isCustom) {
                            //未解锁的项目不响应选择
                            ViewUtils.setOnClick(view) {}
                        } else {
                            ViewUtils.setOnClick(view) {
                                mSelectedView?.isSelected = false
                                view.isSelected = true
                                mSelectedView = view
                                onItemClickListener?.onItemClick(item)
                            }
                        }
                    } else {
                        ViewUtils.setOnClick(view) {
                            mSelectedView?.isSelected = false
                            view.isSelected = true
                            mSelectedView = view
                            onItemClickListener?.onItemClick(item)
                        }
                    }
                    val lp = GridLayout.LayoutParams()
                    // Zero sizes with a column weight of 1.0 let GridLayout share the width
                    // equally among the columns; row heights come from the grid height that
                    // onMeasure sets.
                    lp.width = 0
                    lp.height = 0
                    val alignment = GridLayout.FILL
                    lp.columnSpec = GridLayout.spec(i % columnCount, 1, alignment, 1.0f)
                    lp.rowSpec = GridLayout.spec(i / columnCount, 1, alignment, 0.0f)
                    // The first cell is selected by default; a later initSelectedId match moves
                    // the selection.
                    if (i == 0) {
                        mSelectedView = view
                        view.isSelected = true
                    }
                    val selectedId = initSelectedId
                    if (selectedId != null && selectedId == item.itemId) {
                        mSelectedView?.isSelected = false
                        view.isSelected = true
                        mSelectedView = view
                    }
                    gridLayout.addView(view, lp)
                }
            }
        }
        // Makes the next onMeasure recompute both heights for the new rows.
        needMeasureHeight = true
        Logger.log("ScalableGridView") { "setGridItemList requestLayout" }
        requestLayout()
        return this
    }

    /**
     * Places cells row by row and starts a special item on a fresh row spanning all columns. With
     * 6 columns and items N, N, S, N×7: the Ns sit at row 0, columns 0 and 1; S moves to row 1 and
     * spans 6 columns; the next six Ns fill row 2; the seventh starts row 3.
     */
    private fun setUpBookIconModeView(list: List<GridItem>) {
        gridLayout.removeAllViews()
        Logger.log("ScalableGridView") { "setUpBookIconModeView start itemList size:" + list.size }
        val columnCount = gridLayout.columnCount
        var row = 0
        var column = 0
        var count = 0
        for (item in list) {
            Logger.log("ScalableGridView") {
                "setUpBookIconModeView gridItem mode:" + item.viewType + " , title:" + item.title + ", id:" + item.itemId
            }
            val view = GridItem.ViewFactory.createView(context, item)
            if (mRatio == 0.0f && view is FixedRatioLayout) {
                mRatio = view.ratio
            }
            if (item.viewType == GridItem.TYPE_LIST_LOCK) {
                viewDivider = view
            }
            var columnSpan = 1
            //独占一行的项目从新的一行开始
            if (item.isSpecial) {
                if (column != 0) {
                    row++
                }
                column = 0
                columnSpan = columnCount
                count = 0
            }
            view!!
            ViewUtils.setOnClick(view) {
                mSelectedView?.isSelected = false
                view.isSelected = true
                mSelectedView = view
                onItemClickListener?.onItemClick(item)
            }
            val lp = GridLayout.LayoutParams()
            lp.width = 0
            // FixedRatioLayout cells get height 0 as in the index layout, while other cells, such
            // as full-row titles, use their content height.
            lp.height = if (view is FixedRatioLayout) 0 else LayoutParams.WRAP_CONTENT
            val alignment = GridLayout.FILL
            lp.columnSpec = GridLayout.spec(column, columnSpan, alignment, 1.0f)
            lp.rowSpec = GridLayout.spec(row, 1, alignment, 0.0f)
            Logger.log("ScalableGridView") {
                "setUpBookIconModeView row:$row, column:$column, columnSpan:$columnSpan"
            }
            // Unlike the index layout, no cell is selected by default here; only an initSelectedId
            // match selects one.
            val selectedId = initSelectedId
            if (selectedId != null && selectedId == item.itemId) {
                mSelectedView?.isSelected = false
                view.isSelected = true
                mSelectedView = view
            }
            gridLayout.addView(view, lp)
            // After a special row the next item starts on a new row, and count restarts from 0.
            if (item.isSpecial) {
                row++
            } else {
                count++
                column = count % columnCount
                // count wraps at columnCount: the sixth item of a 6-column row resets column and
                // count and moves to the next row.
                if (count >= columnCount) {
                    column = 0
                    row++
                    count = 0
                }
            }
        }
    }

    /**
     * Uses the same row placement as the book mode; it preselects only TYPE_LIST_MATTER cells and
     * compares the nullable ids directly, so a null initSelectedId matches such a cell with a null
     * itemId.
     */
    private fun setUpMatterIconModeView(list: List<GridItem>) {
        gridLayout.removeAllViews()
        Logger.log("ScalableGridView") { "setUpMatterIconModeView start itemList size:" + list.size }
        val columnCount = gridLayout.columnCount
        var row = 0
        var column = 0
        var count = 0
        for (item in list) {
            Logger.log("ScalableGridView") {
                "setUpMatterIconModeView gridItem mode:" + item.viewType + " , title:" + item.title + ", id:" + item.itemId
            }
            val view = GridItem.ViewFactory.createView(context, item)
            if (mRatio == 0.0f && view is FixedRatioLayout) {
                mRatio = view.ratio
            }
            if (item.viewType == GridItem.TYPE_LIST_LOCK) {
                viewDivider = view
            }
            var columnSpan = 1
            //独占一行的项目从新的一行开始
            if (item.isSpecial) {
                if (column != 0) {
                    row++
                }
                column = 0
                columnSpan = columnCount
                count = 0
            }
            view!!
            ViewUtils.setOnClick(view) {
                mSelectedView?.isSelected = false
                view.isSelected = true
                mSelectedView = view
                onItemClickListener?.onItemClick(item)
            }
            val lp = GridLayout.LayoutParams()
            lp.width = 0
            lp.height = if (view is FixedRatioLayout) 0 else LayoutParams.WRAP_CONTENT
            val alignment = GridLayout.FILL
            lp.columnSpec = GridLayout.spec(column, columnSpan, alignment, 1.0f)
            lp.rowSpec = GridLayout.spec(row, 1, alignment, 0.0f)
            Logger.log("ScalableGridView") {
                "setUpMatterIconModeView row:$row, column:$column, columnSpan:$columnSpan"
            }
            if (item.viewType == GridItem.TYPE_LIST_MATTER && initSelectedId == item.itemId) {
                mSelectedView?.isSelected = false
                view.isSelected = true
                mSelectedView = view
            }
            gridLayout.addView(view, lp)
            if (item.isSpecial) {
                row++
            } else {
                count++
                column = count % columnCount
                if (count >= columnCount) {
                    column = 0
                    row++
                    count = 0
                }
            }
        }
    }

    /**
     * Does nothing when already expanded; it animates from collapsedHeight to expandedHeight, so a
     * measure pass must have set both first, and the listener hears true before the animation
     * starts.
     */
    fun expand() {
        Logger.log("ScalableGridView") { "expand maxMode:$maxMode" }

        if (!maxMode) {
            scaleAnimator!!.setIntValues(collapsedHeight, expandedHeight)

            this.maxMode = true

            this.onMaxModeChangeListener?.let {
                it(true)
            }

            if (!this.needShrinkButton) {
                this.bottomContainer.visibility = View.GONE
            } else {
                this.toggleButton.text = this.buttonCloseText
            }

            scaleAnimator!!.start()
        }
    }

    /**
     * Builds the hierarchy: the grid with 8dp side margins, the toggle strip pinned to the bottom,
     * the toggle button inside it, and the height animator.
     */
    init{
        gridLayout = GridLayout(this.context)
        gridLayout.columnCount = 4
        gridLayout.orientation = LinearLayout.HORIZONTAL
        val rootLp = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        // The two 8dp margins add up to the 16dp that onMeasure subtracts from the width.
        rootLp.leftMargin = ViewUtils.dpToPx(8)
        rootLp.rightMargin = ViewUtils.dpToPx(8)
        gridLayout.layoutParams = rootLp


        val lp = LayoutParams(
                LayoutParams.MATCH_PARENT,
                COLLAPSE_HEIGHT
        )
        // The strip sits at the bottom of the frame, over the lower part of the grid area.
        lp.gravity = Gravity.CENTER or Gravity.BOTTOM

        this.bottomContainer = FrameLayout(this.context)
        this.bottomContainer.isClickable = true//防止击穿
        this.bottomContainer.layoutParams = lp

        this.toggleButton = TextView(this.context)
        this.toggleButton.apply {
            gravity = Gravity.CENTER
            isClickable = true
            setBackgroundResource(R.drawable.bg_semi_transparent_roundrect_16)
            setTextColor(Color.parseColor("#B0B0B0"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setPadding(ViewUtils.dpToPx(14), ViewUtils.dpToPx(2), ViewUtils.dpToPx(14), ViewUtils.dpToPx(4))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }

        // Mutated so that level changes on this arrow do not affect other users of the same
        // drawable resource.
        val drawable = resources.getDrawable(R.drawable.arrow_down_normal).mutate()
        this.mDrawableRight = drawable
        drawable.setBounds(0, ViewUtils.dpToPx(2), ViewUtils.dpToPx(10), ViewUtils.dpToPx(8))
        toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mDrawableRight, null)
        toggleButton.compoundDrawablePadding = ViewUtils.dpToPx(4)

        val listener = object: Animator.AnimatorListener {

            // Measuring resumes only after expanding; after a collapse it stays off, so the last
            // frame's height holds until setGridItemList turns it on again.
            override fun onAnimationEnd(anim: Animator) {
                if (maxMode) {
                    needMeasureHeight = true
                }
            }

            // Measurement is off while the animation runs, so each frame's height is kept.
            override fun onAnimationStart(anim: Animator) {
                needMeasureHeight = false
            }

            override fun onAnimationCancel(anim: Animator) {
                if (maxMode) {
                    needMeasureHeight = true
                }
            }

            override fun onAnimationRepeat(anim: Animator) {
            }

        }

        // Pushes each animated Int to setCurrentHeight, which updates the layout params and
        // requests layout.
        val updateListener = object: ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val height = animator.getAnimatedValue() as Int
                setCurrentHeight(height)
            }
        }

        // The 0 is only a start value; setIntValues sets the real range before every start.
        val animator = ObjectAnimator.ofInt(this, "CurrentHeight", 0)
        animator.setDuration(300)
        animator.addUpdateListener(updateListener)
        animator.addListener(listener)
        scaleAnimator = animator

        val toggleLp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        toggleLp.gravity = Gravity.CENTER
        toggleLp.setMargins(0, ViewUtils.dpToPx(2), 0, 0)
        toggleButton.layoutParams = toggleLp
        // Collapsing mirrors expand(): it animates expandedHeight to collapsedHeight, tells the
        // listener false and restores the open text.
        ViewUtils.setOnClick(toggleButton) {
            if (maxMode) {
                scaleAnimator!!.setIntValues(expandedHeight, collapsedHeight)
                maxMode = false
                onMaxModeChangeListener?.invoke(false)
                toggleButton.text = buttonOpenText
                scaleAnimator!!.start()
            } else {
                expand()
            }
        }

        //绑定父子关系
        this.bottomContainer.addView(toggleButton)
        // The strip is added after the grid, so it is drawn on top of the grid.
        this.addView(gridLayout)
        this.addView(this.bottomContainer)

        // Default labels; setButtonOpenText and setButtonCloseText replace them.
        buttonOpenText = context.getString(R.string.empty_clip_more)
        buttonCloseText = context.getString(R.string.all_none)
        this.toggleButton.text = buttonOpenText

    }

    /**
     * In modes other than 3 and 4, the grid height is first set from width and ratio so the
     * zero-height cells get rows. After super.onMeasure, collapsedHeight and expandedHeight are
     * recomputed and the view sizes itself to one of them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        //排除图标模式/未设置宽高比例
        if (needMeasureHeight && this.gridMode != 3 && this.gridMode != 4) {

            val rows = this.gridLayout.rowCount

            // With no rows yet or no ratio known, the grid keeps its content-sized height.
            if (rows != 0 && this.mRatio != 0.0f) {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                if (width != 0) {
                    // Example, taking 16dp as 48px: width 1080 with no padding and 4 columns gives
                    // (1080 - 48) / 4 = 258; with ratio 1.0 and 3 rows, the grid height is 774.
                    val diff = (width - paddingLeft - paddingRight - ViewUtils.dpToPx(16)) / this.gridLayout.columnCount
                    val h = (this.mRatio * diff).toInt()
                    var itemSize = rows * h
                    // One row of cell height is replaced by the divider's height from its latest
                    // measure.
                    if (this.viewDivider != null) {
                        itemSize = itemSize - h + viewDivider!!.measuredHeight
                    }
                    val lp = this.gridLayout.layoutParams
                    if (lp != null && lp.height != itemSize) {
                        lp.height = itemSize
                        this.gridLayout.layoutParams = lp
                    }
                }
            }
        }

        // Children are measured here with the grid params set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.log("ScalableGridView") { "onMeasure needMeasureHeight:$needMeasureHeight, maxMode:$maxMode" }

        if (needMeasureHeight) {

            // The shadow is hidden by default and shown again only when collapsed with rows left
            // out.
            if( this.bottomShadow != null ) {
                this.bottomShadow!!.setVisibility(View.GONE)
            }

            val rows = this.gridLayout.rowCount
            // With no rows, collapsedHeight takes the previous expandedHeight and the strip is
            // hidden.
            if (rows == 0) {
                this.collapsedHeight = this.expandedHeight
                this.bottomContainer.setVisibility(View.GONE)
            } else {

                val rowCount = this.gridLayout.rowCount
                this.cellSize = ((this.measuredWidth - paddingLeft - paddingRight - ViewUtils.dpToPx(16)) / this.gridLayout.columnCount * this.mRatio).toInt()

                //修正高度
                if (this.gridMode == 3 || this.gridMode == 4) {

                    // Icon modes use the grid's own measured height and always reserve room for
                    // the strip.
                    val listHeight = this.gridLayout.measuredHeight + COLLAPSE_HEIGHT
                    this.expandedHeight = listHeight + this.paddingTop + this.paddingBottom
                }
                else {

                    var itemSize = this.cellSize * rowCount
                    if (this.viewDivider != null) {
                        itemSize = itemSize - this.cellSize + viewDivider!!.measuredHeight
                    }
                    val lp = this.gridLayout.layoutParams
                    if (lp != null && lp.height != itemSize) {
                        lp.height = itemSize
                        this.gridLayout.layoutParams = lp
                    }
                    //只有显示收起按钮时才为按钮留出高度
                    if (needShrinkButton && rowCount > this.initRowCount) {
                        // Example: cellSize 258, 3 rows, initRowCount 2, taking 30dp as 90px and
                        // no padding gives 774 + 90 = 864.
                        this.expandedHeight = this.paddingTop + (itemSize + COLLAPSE_HEIGHT) + this.paddingBottom
                    } else {
                        this.expandedHeight = this.paddingTop + itemSize + this.paddingBottom
                    }
                }

                Logger.log("ScalableGridView") { "onMeasure cellSize:$cellSize, expandedHeight:$expandedHeight" }

                // Example: cellSize 258, initRowCount 2 and a 90px strip give 516 + 90 = 606; a
                // divider swaps one cell for its height, and the half-line shadow adds 129.
                if (rowCount > this.initRowCount) {
                    this.collapsedHeight = ((this.cellSize * this.initRowCount) + COLLAPSE_HEIGHT) + this.paddingTop + this.paddingBottom
                    if (this.viewDivider != null) {
                        this.collapsedHeight = this.collapsedHeight - cellSize
                        this.collapsedHeight = this.collapsedHeight + viewDivider!!.measuredHeight
                    }
                    this.bottomContainer.setVisibility(View.VISIBLE)
                    if(needDisplayHalfLineWhenClose && this.bottomShadow != null){
                        this.collapsedHeight += (cellSize * 0.5).toInt()
                        this.bottomShadow!!.layoutParams.height = (cellSize * 0.5).toInt()
                        this.bottomShadow!!.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Every row fits, so collapsed shows all rows without the strip.
                    this.collapsedHeight = (this.cellSize * rowCount) + this.paddingTop + this.paddingBottom
                    this.bottomContainer.setVisibility(View.GONE)
                }
            }

            //根据当前状态设置尺寸
            if (this.maxMode) {
                // The width is the measure spec's size whatever the mode allows.
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.expandedHeight)
                currentHeight = expandedHeight
                // A fixed layout height is updated to the chosen height, so passes with measuring
                // off keep it; WRAP_CONTENT and MATCH_PARENT are left alone.
                layoutParams?.let{
                    if(it.height != LayoutParams.WRAP_CONTENT && it.height != LayoutParams.MATCH_PARENT){
                        it.height = currentHeight
                    }
                }
                if (!this.needShrinkButton) {
                    this.bottomContainer.setVisibility(View.GONE)
                    if (this.bottomShadow != null) {
                        this.bottomShadow!!.setVisibility(View.GONE)
                    }
                } else {
                    this.toggleButton.text = buttonCloseText
                    // Marks the arrow's expanded state; the collapsed branch sets level 0.
                    this.mDrawableRight!!.level = 10000
                }
            } else {
                this.mDrawableRight!!.level = 0
                // Collapsed size, using the same width as the expanded branch.
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), this.collapsedHeight)
                currentHeight = collapsedHeight
                layoutParams?.let{
                    if(it.height != LayoutParams.WRAP_CONTENT && it.height != LayoutParams.MATCH_PARENT){
                        it.height = currentHeight
                    }
                }
            }
        }
    }
}
