/*
 * Shows the album screen: a grid of event covers and photos built by CamPresenter, with a cloud
 * header page loaded alongside it. onCreate builds the view binding by hand, sets up the toolbar,
 * and gives the RecyclerView a 6-span grid with AlbumSpanSizeLookup and AlbumSpacingDecoration. It
 * then starts one lifecycle coroutine that loads the header and the album items at the same time,
 * shows the items, and keeps collecting image-ready and syncing flows. EventBus messages either
 * reload everything or mark one image as ready. albumItems and the adapter's items are the shared
 * state, and both refresh paths replace them together and dispatch a DiffUtil result.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.WindowCompat
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageDeConstruct
import com.calvotro.daysmatter.ActivityCamAlbumsBinding
import com.calvotro.daysmatter.AlbumSpanSizeLookup
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.DebugLog
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.IncludeToolbarBinding
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SyncingStateUseCase
import com.calvotro.daysmatter.ViewHolderFactory
import com.calvotro.daysmatter.ServiceLocator
import com.calvotro.daysmatter.SyncingStateEntryPoint
import com.calvotro.daysmatter.cloudpage.CloudPages
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.EventBusMessageLocalImageFile
import com.calvotro.daysmatter.models.recycler_items.AlbumPageCoverEventItem
import com.calvotro.daysmatter.models.recycler_items.AlbumPageItemDiffCallback
import com.calvotro.daysmatter.models.recycler_items.AlbumPagePhotoItem
import com.calvotro.daysmatter.ui.application.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CamAlbumsActivity : BaseActivity() {
    private lateinit var binding: ActivityCamAlbumsBinding
    /**
     * Lazy, so findViewById runs on first use, which is inside the coroutine started after
     * setContentView.
     */
    private val containerView by lazy {
       findViewById<LinearLayout>(R.id.activity_cam_albums_container_layout)
    }
    /**
     * The item is read from the view's tag, which ViewHolderFactory sets. Returning true consumes
     * the long click only when the viewer was started; any other tag returns false so the long
     * click is not consumed.
     */
    private val photoListener = View.OnLongClickListener { v ->
        when {
            v.tag is AlbumPagePhotoItem -> {
                val albumPagePhotoItem = v.tag as AlbumPagePhotoItem
                val intent = Intent(this, CamPhotoViewerActivity::class.java)
                intent.putExtra("VALUE_IMAGE_ID", albumPagePhotoItem.photoId)
                startActivity(intent)
                true
            }
            v.tag is AlbumPageCoverEventItem -> {
                val albumPageCoverEventItem = v.tag as AlbumPageCoverEventItem
                val intent = Intent(this, CamPhotoViewerActivity::class.java)
                intent.putExtra("VALUE_IMAGE_ID", albumPageCoverEventItem.photoId)
                startActivity(intent)
                true
            }
            else -> {
                false
            }
        }
    }
    /**
     * Only cover items react to a short click; views with any other tag ignore it.
     */
    private val coverListener = View.OnClickListener { v ->
        if (v.tag is AlbumPageCoverEventItem) {
            val albumPageCoverEventItem = v.tag as AlbumPageCoverEventItem
            val intent = Intent(this, CamEventActivity::class.java)
            intent.putExtra("VALUE_EVENT_ID", albumPageCoverEventItem.eventId)
            startActivity(intent)
        }
    }
    /**
     * Null until onCreate assigns it, so the refresh methods use ?. and still update albumItems
     * when it is missing.
     */
    private var adapter: RecyclerItems? = null
    /**
     * The list most recently shown. markLocalBitmapReady maps over it, so a ready event that
     * arrives before the first load changes nothing.
     */
    private var albumItems: List<RecyclerItems.BaseItem> = listOf()

    lateinit var camPresenter: CamPresenter

    lateinit var cloudPageController: CSCloudPageController

    lateinit var syncingStateUseCase: SyncingStateUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        camPresenter = CamPresenter(applicationContext)
        cloudPageController = CloudPages.controller(this)
        syncingStateUseCase = ServiceLocator.get(this, SyncingStateEntryPoint::class.java).createUseCase()
        // This must stay paired with the unregister call in onDestroy, or the bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault()
            .register(this)
        // The layout is inflated with no parent, and each required child is looked up by hand; a
        // missing view throws with its resource name.
        val inflate = layoutInflater.inflate(R.layout.activity_cam_albums, null, false)
        val recyclerView =  inflate.findViewById<RecyclerView>(R.id.activity_cam_albums_list)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.activity_cam_albums_list))
        val toolbarView = inflate.findViewById<View>(R.id.activity_cam_albums_toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.activity_cam_albums_toolbar))
        IncludeToolbarBinding.bind(toolbarView)
        val lMaxWidthLinearLayout =  inflate.findViewById<CSMaxWidthLinearLayout>(R.id.activity_cam_albums_root_layout)
            ?: throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(R.id.activity_cam_albums_root_layout))
        // The cast requires the layout's root to be a LinearLayout, otherwise it throws
        // ClassCastException.
        binding = ActivityCamAlbumsBinding(
            inflate as LinearLayout,
            recyclerView,
            lMaxWidthLinearLayout
        )
        setContentView(binding.rootView)
        setupToolbar()
        // Only the status bar height is used, as top padding so the content sits below the status
        // bar.
        ViewUtils.applyWindowInsets(this) { w, h, statusBarHeight, navigationBarHeight ->
            binding.maxWidthLayout.updatePaddingRelative(top = statusBarHeight)
        }
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = false
        getToolbar().setPadding(0, 0, ViewUtils.dpToPx(10), 0)
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val homeAsUpIndicator = getToolbar().findViewById<ImageView>(R.id.toolbar_back_image)
        homeAsUpIndicator?.setImageResource(R.drawable.ic_outline_close_24)
        getToolbar().setNavigationOnClickListener{finish()}
        adapter = RecyclerItems(ViewHolderFactory(this))
        binding.recyclerView.apply {
            // Six spans per row; AlbumSpanSizeLookup gives each item its width in spans, and
            // AlbumSpacingDecoration reads the same lookup.
            layoutManager = GridLayoutManager(this@CamAlbumsActivity, 6).apply {
                spanSizeLookup = AlbumSpanSizeLookup(this@CamAlbumsActivity)
            }
            adapter = this@CamAlbumsActivity.adapter
            addItemDecoration(AlbumSpacingDecoration())
        }

        // lifecycleScope cancels this coroutine and everything it launches when the activity is
        // destroyed.
        lifecycleScope.launch {
            val startMills = System.currentTimeMillis()
            // Both tasks run on lifecycleScope's main dispatcher, so they overlap only where each
            // one suspends.
            val cloudTask = async {
                loadCloudPage()
            }
            val dataTask = async {
                camPresenter.loadAlbumItems(
                    this@CamAlbumsActivity,
                    containerView,
                    coverListener,
                    photoListener
                )
            }
            // The album items are awaited first, then join waits for the header to finish without
            // taking a result from it.
            val items = dataTask.await()
            cloudTask.join()
            DebugLog.log("CamAlbumsActivity") {
                "onCreate(): data loaded in ${System.currentTimeMillis() - startMills}ms"
            }
            // Passing the loaded list stops refreshItems from loading it a second time.
            refreshItems(items)
            // Marks photos as ready whenever a local image file becomes available
            launch {
                // Collection runs only while the activity is at least STARTED; it is cancelled on
                // stop and restarted on the next start.
                this@CamAlbumsActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    AppApplication.localImageReadyFlow.collect { imgFileId ->
                        DebugLog.log("CamAlbumsActivity") { "local image ready: $imgFileId" }
                        markLocalBitmapReady(imgFileId, System.currentTimeMillis())
                    }
                }
            }
            // With debounce, a syncing state is logged only after 500 ms pass with no newer state.
            // This collect suspends for the life of lifecycleScope, so it is the last step of the
            // coroutine.
            syncingStateUseCase.syncingStateFlow.debounce(500L).collect { state ->
                val isSyncing = state.first
                withContext(Dispatchers.Main) {
                    DebugLog.log("CamAlbumsActivity") { "syncing: $isSyncing" }
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cam_albums, menu)
        return true
    }

    /**
     * This undoes the registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        sticky = false,
        threadMode = ThreadMode.MAIN
    )
    /**
     * ThreadMode.MAIN delivers the event on the main thread. The message is not read, and passing
     * null makes refreshItems reload every item through the presenter.
     */
    fun onEventMainThread(eventBusMessageInvalidateCache: EventBusMessageInvalidateCache?) {
        lifecycleScope.launch {
            refreshItems(null)
        }
    }

    /**
     * The add action opens SelectEventActivity with ADD_MODE 2, and home finishes the activity;
     * both cases still return the result of super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_cam_add -> {
                val selectEventIntent = Intent(this, SelectEventActivity::class.java)
                val extras = Bundle()
                extras.putInt("ADD_MODE", 2)
                selectEventIntent.putExtras(extras)
                startActivity(selectEventIntent)
            }
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(
        sticky = false,
        threadMode = ThreadMode.MAIN
    )
    /**
     * EventBus picks the subscriber by parameter type, so this overload and the cache one share a
     * name without conflict.
     */
    fun onEventMainThread(message: EventBusMessageLocalImageFile) {
        lifecycleScope.launch {
            markLocalBitmapReady(
                message.id,
                message.timestamp
            )
        }
    }

    /**
     * Opens the album header cloud page with hide_nav and the user token, keeps the second value
     * of the returned pair, and loads its data with the flag set to false. Only the opening step
     * is inside the try. When it fails, the method logs and returns, and the album list still
     * loads.
     */
    private suspend fun loadCloudPage() {
        val currMills = System.currentTimeMillis()
        DebugLog.log("CamAlbumsActivity") { "loadCloudPage(): started" }
        val openDeConstructPage: CSCloudPageDeConstruct
        try {
            val hashMap = mapOf(
                Pair("hide_nav", true),
                Pair(
                    "user_token", AppApplication.userToken
                )
            )
            openDeConstructPage = cloudPageController.openDeConstructPage("dmtr/users/album_header", "dmtr/users/album_header",
                this@CamAlbumsActivity.lifecycle, this@CamAlbumsActivity, hashMap).second
        } catch (e: Exception) {
            DebugLog.log("CamAlbumsActivity") { "loadCloudPage(): failed: ${e.message}" }
            return
        }
        cloudPageController.loadDeConstructPageData(
            openDeConstructPage, false
        )
        DebugLog.log("CamAlbumsActivity") {
            "loadCloudPage(): loaded in ${System.currentTimeMillis() - currMills}ms"
        }

        lifecycleScope.launch {
            DebugLog.log("CamAlbumsActivity") {
                "loadCloudPage(): header ready after ${System.currentTimeMillis() - currMills}ms"
            }
        }

        // The block only logs, so it ends well inside 600 ms, and its result is discarded.
        withTimeoutOrNull(600L) {
            DebugLog.log("CamAlbumsActivity") { "loadCloudPage(): header page $openDeConstructPage" }
        }
    }

    /**
     * Every cover or photo whose photoId matches is replaced by a ready copy with the timestamp,
     * and all other items stay the same objects. Example: with a cover and a photo that both have
     * photoId "a", an event for "a" replaces both, and an event for "b" replaces neither.
     */
    private suspend fun markLocalBitmapReady(imgFileId: String, timestamp: Long) {
        DebugLog.log("CamAlbumsActivity") {
            "markLocalBitmapReady(): $imgFileId, $timestamp"
        }
        val items: List<RecyclerItems.BaseItem> = albumItems.map { baseItem ->
            if (baseItem is AlbumPageCoverEventItem) {
                if (baseItem.photoId == imgFileId) {
                    return@map baseItem.copyAndSetLocalBitmapReady(timestamp)
                }
            } else if (baseItem is AlbumPagePhotoItem) {
                if (baseItem.photoId == imgFileId) {
                    return@map baseItem.copyAndSetLocalBitmapReady(timestamp)
                }
            }
            baseItem
        }
        // This is stored even when there is no adapter, so a later diff starts from the updated
        // list.
        albumItems = items
        adapter?.apply {
            // Diffs against the adapter's current items, not albumItems.
            val diffResult = DiffUtil.calculateDiff(AlbumPageItemDiffCallback(this.items, items))
            // The list is swapped before dispatch, so the notified positions bind from the new
            // items.
            this.items = items
            diffResult.dispatchUpdatesTo(this)
        }
    }


    /**
     * A null argument means reload from CamPresenter; a non-null list is shown as it is.
     */
    private suspend fun refreshItems(items1: List<RecyclerItems.BaseItem>?) {
        val timeMills = System.currentTimeMillis()
        val items = items1 ?: run {
            camPresenter.loadAlbumItems(
                this@CamAlbumsActivity,
                containerView,
                coverListener,
                photoListener
            )
        }
        adapter?.apply {
            // The diff is computed before the adapter's items are replaced, so it compares the old contents
            // with the new ones.
            DiffUtil.calculateDiff(AlbumPageItemDiffCallback(this.items, items)).let {
                albumItems = items
                this.items = items
                it.dispatchUpdatesTo(this)
            }
        }?: run {
            // With no adapter, only the list is kept, ready for later diffs.
            albumItems = items
        }
        DebugLog.log("CamAlbumsActivity") {
            "refreshItems(): done in ${System.currentTimeMillis() - timeMills}ms"
        }
    }

    /**
     * Sets spacing around grid items by their layout type and span, and leaves full-row items
     * without offsets.
     */
    class AlbumSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // For example a view that is being removed; there is no adapter position to look up a
            // type or span for.
            if (position == RecyclerView.NO_POSITION) return

            // The view type is compared with R.layout ids below, so the adapter's view types are
            // layout resource ids.
            val layoutRes = parent.adapter?.getItemViewType(position) ?: return

            val mGridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return

            val maxColumns = mGridLayoutManager.spanCount
            val spanSizeLookup = mGridLayoutManager.spanSizeLookup
            val columnSpan = spanSizeLookup.getSpanSize(position)
            var edgeSpacing = 0
            // Items spanning the whole row get no offsets
            if (columnSpan == maxColumns) {
                outRect.set(0, 0, 0, 0)
                return
            }
            val spanIndex = spanSizeLookup.getSpanIndex(position, maxColumns)
            val itemSpacing: Int
            val verticalSpacing: Int
            when (layoutRes) {
                R.layout.item_album_event_cover, R.layout.item_album_event_cover_large -> {
                    // A negative spacing pulls cover columns together. Example with -30 px, 3 of 6
                    // spans (2 columns) and no edge: itemSpace is -15; the first column gets left
                    // 0 and right -15, and the second gets left -15 and right 0. The two columns
                    // overlap by 30 px in total.
                    itemSpacing = ViewUtils.dpToPx(-10)
                    verticalSpacing = 0
                }
                R.layout.item_album_event_cover_photo -> {
                    itemSpacing = ViewUtils.dpToPx(10)
                    edgeSpacing = ViewUtils.dpToPx(10)
                    verticalSpacing = ViewUtils.dpToPx(10)
                }
                else -> {
                    itemSpacing = 0
                    verticalSpacing = 0
                }
            }
            // This assumes every item in the row has the same span; the integer division drops any
            // remainder.
            val columnsCount = maxColumns / columnSpan
            val localPosition = spanIndex / columnSpan
            // Splits the spacing evenly so every column keeps the same width
            val itemSpace =
                ((columnsCount - 1) * itemSpacing + edgeSpacing * 2) / columnsCount
            outRect.left = (itemSpacing - itemSpace) * localPosition + edgeSpacing
            outRect.right = itemSpace - outRect.left
            // Half goes above and half below, so two rows stacked on each other are separated by
            // the full verticalSpacing.
            outRect.top = verticalSpacing / 2
            outRect.bottom = outRect.top

        }
    }
}
