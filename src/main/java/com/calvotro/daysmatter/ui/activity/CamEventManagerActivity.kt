/*
 * Shows a three-column grid of album photos and lets the user select them and act on the
 * selection, with the behaviour chosen by the "MANAGER_MODE" intent extra: sharing as date cards
 * in mode 0, confirming in modes 1 and 3, and restore or delete in mode 2. onCreate reads the
 * extras, builds the binding by looking up each required child view, wires PhotoSelectAdapter into
 * the grid, then launches InitTask and LoadPhotosTask in lifecycleScope. Selection lives only in
 * the adapter items' isSelected flags, which getSelectedItems reads back and updateButtons turns
 * into bottom-bar visibility, labels and click listeners. The nested coroutine classes act on the
 * current selection and then call reloadItems, which also runs on every
 * EventBusMessageInvalidateCache received between onCreate and onDestroy.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.CamEventManagerBinding
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.ClickHandler
import com.calvotro.daysmatter.DataObserver
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.DeleteButtonClickListener
import com.calvotro.daysmatter.DeletePhotoTask
import com.calvotro.daysmatter.InitTask
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.LoadPhotosTask
import com.calvotro.daysmatter.ManagePrimaryClickListener
import com.calvotro.daysmatter.ManageSecondaryClickListener
import com.calvotro.daysmatter.NoPrimaryDeleteClickListener
import com.calvotro.daysmatter.NoSecondaryDeleteClickListener
import com.calvotro.daysmatter.PhotoItemListener
import com.calvotro.daysmatter.PhotoSelectAdapter
import com.calvotro.daysmatter.PhotoSpanSizeLookup
import com.calvotro.daysmatter.PrimaryButtonClickListener
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.RestoreButtonClickListener
import com.calvotro.daysmatter.RestoreModeDeleteClickListener
import com.calvotro.daysmatter.SelectAllClickListener
import com.calvotro.daysmatter.SoftwareKeyboardController
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsCallback
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.recycler_items.AlbumPhotoItem
import com.calvotro.daysmatter.ui.application.AppApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CamEventManagerActivity : BaseActivity() {

    /**
     * Assigned once in onCreate before any other method reads it, so updateButtons must not run
     * before onCreate.
     */
    lateinit var binding: CamEventManagerBinding
    /**
     * Stays null until onCreate; while null, getSelectedItems returns an empty list.
     */
    private var adapter: PhotoSelectAdapter? = null

    /**
     * Read from "MANAGER_MODE", defaulting to 0; updateButtons handles 0 to 3, and any other value
     * leaves the bottom bar as inflated.
     */
    var mode: Int = 0
    var eventId: String? = null
    /**
     * Only consulted in modes 1 and 3: 1 hides the secondary button, 2 hides the primary button,
     * and any other value shows both.
     */
    var secondaryMode: Int = 0
    var showSelectAll: Boolean = true

    private lateinit var job: CamPresenter

    var photoItems: List<RecyclerItems.BaseItem> = emptyList()

    val dataObserver = DataObserver(this)

    /**
     * Filled from "ARG_SELECTED_PHOTO_IDS" in onCreate, or an empty list when that extra is
     * absent.
     */
    var selectedPhotoIds: ArrayList<String> = ArrayList()
    /**
     * Re-reads the intent on every access; without the extra the limit is Int.MAX_VALUE, which in
     * practice means no limit.
     */
    val selectionLimit get() = intent.getIntExtra("ARG_VIDEO_SELECTION_LIMIT", Int.MAX_VALUE)

    val clickHandler = ClickHandler(0, this)

    companion object {
        // Looks up a date card for each selected item and skips items that have none, so three
        // selected photos with one missing card send two cards. If no card is found, nothing is
        // started and the screen stays open; otherwise ShareImageActivity receives the list plus
        // the template id forwarded from this activity's own intent, and this activity finishes.
        suspend fun buildAndShareCards(activity: CamEventManagerActivity) {
            val dateCardData = ArrayList<DateCardItem>()
            for (item in activity.getSelectedItems()) {
                val dateCard = DateCardRepository.findDateCard(item.imageModel, true)
                dateCard?.let { dateCardData.add(it) }
            }
            if (dateCardData.isNotEmpty()) {
                val options = activity.intent.getStringExtra("ARG_SELECTED_TEMPLATE_ID")
                val intent = Intent(activity, ShareImageActivity::class.java).apply {
                    putParcelableArrayListExtra("ARG_DATE_CARD_LIST", dateCardData)
                    putExtra("ARG_STYLE", 1)
                    putExtra("ARG_IMAGE_TYPE", 1)
                    putExtra("ARG_SELECTED_TEMPLATE_ID", options)
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    class DeleteSelectedPhotosCoroutine(
        private val activity: CamEventManagerActivity,
    ) {

        /**
         * Collects the ids once and deletes them in a single batch call before reloading the grid.
         */
        suspend fun run() {
            val context = activity.baseContext
            val photoIds = activity.getSelectedItems().map { it.photoId }
            BackgroundPathResolver.deletePhotos(context, photoIds)
            activity.reloadItems()
        }
    }

    class DeletePhotoEachCoroutine(private val activity: CamEventManagerActivity) {
        /**
         * Deletes photos one at a time, waiting for each DeletePhotoTask on
         * BackgroundPathResolver.dispatcher before starting the next, then reloads once after the
         * last.
         */
        suspend fun run() {
            for (item in activity.getSelectedItems()) {
                val context = activity.baseContext
                val photoId = item.photoId
                withContext(BackgroundPathResolver.dispatcher, DeletePhotoTask(context, photoId))
            }
            activity.reloadItems()
        }
    }

    class RestoreSelectedCoroutine(
        private val activity: CamEventManagerActivity,
    ) {

        /**
         * Restores all selected ids in one batch call and then reloads so restored photos leave
         * the grid.
         */
        suspend fun run() {
            val context = activity.baseContext
            val photoIds = activity.getSelectedItems().map { it.photoId }
            BackgroundPathResolver.restorePhotos(context, photoIds)
            activity.reloadItems()
        }
    }

    class ShareSelectedCoroutine(
        private val activity: CamEventManagerActivity,
    ) {

        suspend fun run() {
            buildAndShareCards(activity)
        }
    }

    /**
     * Returns a new list holding only the adapter items whose isSelected is true; it is empty when
     * the adapter is null or its items are not a List.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSelectedItems(): List<AlbumPhotoItem> =
        (adapter?.items as? List<AlbumPhotoItem>)?.let { items ->
            items.filterTo(ArrayList()) { it.isSelected }
        }.orEmpty()

    /**
     * Each call starts a fresh LoadPhotosTask in lifecycleScope, which is cancelled when the
     * activity is destroyed; earlier loads are not cancelled here.
     */
    fun reloadItems() {
        lifecycleScope.launch(block = LoadPhotosTask(this))
    }

    fun updateButtons() {
        // Checked only when every item is selected: 4 of 4 gives true, 3 of 4 false, an empty
        // adapter 0 == 0 true, and a null adapter 0 == null false.
        binding.selectAllView.isChecked = getSelectedItems().size == adapter?.items?.size

        when (mode) {
            0 -> {
                binding.restoreButton.visibility = View.GONE
                binding.primaryButton.visibility = View.VISIBLE
                binding.secondaryButton.visibility = View.GONE
                binding.deleteButton.visibility = View.VISIBLE

                // Listeners are set again on every call, so each call replaces the previous ones
                // with listeners bound to the current mode.
                ViewUtils.setOnSingleClickListener(binding.deleteButton, DeleteButtonClickListener(this))

                if (getSelectedItems().isEmpty()) {
                    binding.primaryButton.setBackgroundResource(2131231552)
                    binding.primaryButton.text = getString(R.string.manage_select_photos)
                    binding.primaryButton.setTextColor(
                        ContextCompat.getColor(
                            baseContext,
                            2131100565,
                        ),
                    )
                    binding.primaryButton.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            baseContext,
                            2131231741,
                        ),
                        null,
                        null,
                        null,
                    )
                } else {
                    binding.primaryButton.setBackgroundResource(2131230913)
                    // The count is appended after the string, so three selected photos end the
                    // label with " (3)".
                    binding.primaryButton.text = getString(R.string.manage_share_selected) + " (" + getSelectedItems().size + ")"
                    binding.primaryButton.setTextColor(
                        ContextCompat.getColor(
                            baseContext,
                            R.color.manage_button_text,
                        ),
                    )
                    binding.primaryButton.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            baseContext,
                            2131231742,
                        ),
                        null,
                        null,
                        null,
                    )
                    ViewUtils.setOnSingleClickListener(binding.primaryButton, PrimaryButtonClickListener(this))
                }
                // Applied after both branches, so the share action can only be clicked while at
                // least one photo is selected.
                binding.primaryButton.isEnabled = getSelectedItems().isNotEmpty()
            }

            1, 3 -> {
                binding.restoreButton.visibility = View.GONE
                // showSelectAll is cleared in onCreate for modes 1 and 3, so select-all and delete
                // start hidden there.
                binding.selectAllView.visibility = if (showSelectAll) View.VISIBLE else View.GONE
                binding.deleteButton.visibility = if (showSelectAll) View.VISIBLE else View.GONE

                // Each case decides which buttons are shown and which delete listener is used; in
                // the last case the delete listener from an earlier call, if any, stays in place.
                if (secondaryMode == 1) {
                    binding.secondaryButton.visibility = View.GONE
                    ViewUtils.setOnSingleClickListener(binding.deleteButton, NoSecondaryDeleteClickListener(0, this))
                } else if (secondaryMode == 2) {
                    binding.primaryButton.visibility = View.GONE
                    ViewUtils.setOnSingleClickListener(binding.deleteButton, NoPrimaryDeleteClickListener(0, this))
                } else {
                    binding.primaryButton.visibility = View.VISIBLE
                    binding.secondaryButton.visibility = View.VISIBLE
                }

                // In modes 1 and 3 the primary button always reads as done and stays enabled
                // whatever the selection count.
                binding.primaryButton.text = getString(R.string.manage_done)
                ViewUtils.setOnSingleClickListener(binding.primaryButton, ManagePrimaryClickListener(0, this))
                ViewUtils.setOnSingleClickListener(binding.secondaryButton, ManageSecondaryClickListener(0, this))
            }

            2 -> {
                binding.restoreButton.visibility = View.VISIBLE
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
                binding.deleteButton.visibility = View.VISIBLE

                // Mode 2 lists deleted photos, so restore is disabled at zero and otherwise
                // labelled with the count, for example " (2)" for two photos.
                val count = getSelectedItems().size
                if (count == 0) {
                    binding.restoreButton.isEnabled = false
                    binding.restoreButton.text = getString(R.string.manage_restore)
                } else {
                    binding.restoreButton.isEnabled = true
                    binding.restoreButton.text = getString(R.string.manage_restore) + " (" + count + ")"
                }

                ViewUtils.setOnSingleClickListener(binding.restoreButton, RestoreButtonClickListener(0, this))
                ViewUtils.setOnSingleClickListener(binding.deleteButton, RestoreModeDeleteClickListener(0, this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
        // screen stays open (as in CamEventActivity).
        val isInitialized = AppApplication.initialized
        super.onCreate(savedInstanceState)

        // Registered right after super.onCreate, so invalidation messages reload the grid until
        // onDestroy unregisters.
        EventBus.getDefault().register(this)

        mode = intent.getIntExtra("MANAGER_MODE", 0)
        eventId = intent.getStringExtra("ARG_EVENT_ID")
        selectedPhotoIds = intent.getStringArrayListExtra("ARG_SELECTED_PHOTO_IDS") ?: ArrayList()

        if (mode == 1 || mode == 3) {
            showSelectAll = false
        }

        val view = layoutInflater.inflate(R.layout.activity_cam_event_manager, null, false)
        // Id of the required child view that was not found, reported when binding fails
        var missingId = R.id.deleteButton
        // Returns null at the first child it cannot find; because missingId is updated before each
        // lookup, it then names that child.
        val inflatedBinding = run {
            val deleteButton = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.deleteButton, view)
                ?: return@run null
            missingId = R.id.primaryButton
            val primaryButton = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.primaryButton, view)
                ?: return@run null
            missingId = R.id.secondaryButton
            val secondaryButton = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.secondaryButton, view)
                ?: return@run null
            missingId = R.id.selectAllView
            val selectAllView = ViewFinder.findChildViewById<CheckedTextView>(R.id.selectAllView, view)
                ?: return@run null
            missingId = R.id.restoreButton
            val restoreButton = ViewFinder.findChildViewById<CSDrawableCenterButton>(R.id.restoreButton, view)
                ?: return@run null
            missingId = R.id.bottomLayout
            val bottomLayout = ViewFinder.findChildViewById<LinearLayout>(R.id.bottomLayout, view)
                ?: return@run null
            missingId = R.id.recyclerView
            val recyclerView = ViewFinder.findChildViewById<RecyclerView>(R.id.recyclerView, view)
                ?: return@run null
            missingId = R.id.toolbar
            val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar, view)
                ?: return@run null
            // The toolbar must exist for binding to succeed, even though only the content views go
            // into CamEventManagerBinding.
            ToolbarBinding.bind(toolbarView)
            missingId = R.id.contentLayout
            val contentLayout = ViewFinder.findChildViewById<CSMaxWidthLinearLayout>(R.id.contentLayout, view)
                ?: return@run null
            CamEventManagerBinding(
                view as LinearLayout,
                deleteButton,
                primaryButton,
                secondaryButton,
                selectAllView,
                restoreButton,
                bottomLayout,
                recyclerView,
                contentLayout,
            )
        }
        // A missing view fails fast with its resource name rather than leaving binding unset.
        if (inflatedBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflatedBinding

        setContentView(binding.root)
        setupToolbar()

        ViewUtils.applyWindowInsets(this, WindowInsetsCallback(0, this))
        val keyboardController = SoftwareKeyboardController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the newest controller the device supports: API 28, for example, gets
        // Api26InsetsController.
        val insetsController = when {
            sdkInt >= 30 -> Api30InsetsController(window, keyboardController)
            sdkInt >= 26 -> Api26InsetsController(window, keyboardController)
            sdkInt >= 23 -> Api23InsetsController(window, keyboardController)
            else -> LegacyInsetsController(window, keyboardController)
        }
        // Requests status bar icons for a dark background on every API level, through the
        // controller chosen above.
        insetsController.setLightStatusBars(false)
        // Adds 10dp of right padding to the toolbar, converted to pixels for this screen's
        // density.
        getToolbar().setPadding(0, 0, ViewUtils.dp2px(10), 0)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        val titleRes = when (mode) {
            0 -> R.string.manage_title_photos
            1, 3 -> R.string.manage_title_select
            2 -> R.string.manage_title_deleted
            else -> 0
        }
        // The title is set only if the toolbar contains that TextView; otherwise this is skipped.
        getToolbar().findViewById<TextView>(R.id.bmobile_application)?.setText(titleRes)

        adapter = PhotoSelectAdapter(PhotoItemListener(this))
        // The grid uses three columns, and PhotoSpanSizeLookup decides how many of them each item
        // spans.
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.setSpanSizeLookup(
            PhotoSpanSizeLookup(
                this,
                layoutManager,
            ),
        )

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        ViewUtils.setOnSingleClickListener(binding.selectAllView, SelectAllClickListener(0, this))

        // updateButtons runs straight after both tasks are launched, so it shows whatever the
        // adapter holds at that moment; later reloads must refresh the buttons for the new items
        // to show.
        lifecycleScope.launch(block = InitTask(this))
        reloadItems()
        updateButtons()
    }

    /**
     * Only mode 0 shows the photo picker menu; other modes fall back to the default menu handling.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (mode == 0) {
            menuInflater.inflate(R.menu.photo_picker_menu, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Unregisters so the bus no longer delivers invalidation events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, where reloadItems launches a new load in lifecycleScope.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventBusMessageInvalidateCache) {
        reloadItems()
    }

    /**
     * Both the up arrow and the grid menu item close the screen, and the result of super is still
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.photo_picker_photo_grid -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
