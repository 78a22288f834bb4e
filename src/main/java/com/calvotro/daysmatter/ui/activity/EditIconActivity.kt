/*
 * Shows a grid of icons read from a bundled JSON config, lets the user pick one, previews the pick
 * on an event bar, and returns it to the caller as an activity result. onCreate binds the views by
 * hand and reads the card, initial icon, color id and highlight color from the intent extras. It
 * then fills the grid from the config, which is cached in IconIds.items. Grid clicks go through
 * ItemClickListener, which updates selectedIconId and redraws the preview. The confirm button and
 * the edit menu item both run finishWithSelectedIcon, which checks LockSettings before it stores
 * the choice and finishes.
 */
package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.daysmatter.ActivityEditIconBinding
import com.calvotro.daysmatter.LocalAssetStore
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.IconIds
import com.calvotro.daysmatter.AssetStore
import com.calvotro.daysmatter.AssetStoreRepository
import com.calvotro.daysmatter.LockSettings
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RepositoryProvider
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.MatterIconConfig
import com.calvotro.daysmatter.ui.views.EventBarView
import com.calvotro.daysmatter.ui.views.ScalableGridView
import com.google.gson.Gson
import kotlinx.coroutines.launch

class EditIconActivity : BaseActivity2() {

    private lateinit var binding: ActivityEditIconBinding
    /**
     * Null when the caller passed no card extra; the preview bar is then never set up.
     */
    private var dateCardItem: DateCardItem? = null
    /**
     * The icon id sent back as the result; null stands for no icon.
     */
    private var selectedIconId: String? = null
    private var colorId = DEFAULT_COLOR_ID
    /**
     * Copied into the card on every preview refresh; it is DEFAULT_VALUE when the extra is absent.
     */
    private var highlightColor = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root can be handed to the binding and set as the
        // content view.
        val view = layoutInflater.inflate(R.layout.activity_edit_icon, null, false)
        // Builds the exception thrown when a required child is absent, naming the resource so the
        // faulty layout can be found.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val button = ViewFinder.findChildViewById(R.id.button, view) as CSDrawableCenterButton?
            ?: throw missingView(R.id.button)
        val eventBar = ViewFinder.findChildViewById(R.id.event_bar, view) as EventBarView?
            ?: throw missingView(R.id.event_bar)
        val iconGrid = ViewFinder.findChildViewById(R.id.icon_grid, view) as ScalableGridView?
            ?: throw missingView(R.id.icon_grid)
        // The title and the toolbar must be present in the layout but are not kept in the binding
        ViewFinder.findChildViewById(R.id.text_title, view) as TextView? ?: throw missingView(R.id.text_title)
        ViewFinder.findChildViewById(R.id.toolbar, view) as Toolbar? ?: throw missingView(R.id.toolbar)
        val viewContainer = ViewFinder.findChildViewById(R.id.view_container, view) as FrameLayout?
            ?: throw missingView(R.id.view_container)
        val scrollView = ViewFinder.findChildViewById(R.id.view_scroll, view) as ScrollView?
            ?: throw missingView(R.id.view_scroll)
        // The binding is assembled from the looked-up views; the root cast throws
        // ClassCastException if the layout root is not a LinearLayoutCompat.
        binding = ActivityEditIconBinding(
            view as LinearLayoutCompat, button, eventBar, iconGrid, viewContainer, scrollView
        )
        setContentView(binding.root)

        val intent = intent
        // Without the date card extra, dateCardItem stays null; its uses below allow for that.
        dateCardItem = intent.getParcelableExtra<DateCardItem>(ARG_DATE_CARD) as DateCardItem?
        // Without an initial icon extra, the card's own icon is the starting selection.
        selectedIconId = intent.getStringExtra(ARG_INIT_ICON) ?: dateCardItem?.iconId
        colorId = intent.getStringExtra(ARG_COLOR) ?: DEFAULT_COLOR_ID
        highlightColor = intent.getIntExtra(ARG_HIGHLIGHT_COLOR, DEFAULT_VALUE)

        setupToolbar()

        // The top inset becomes root padding so the content starts below the status bar.
        ViewUtils.setupWindowInsets(this) { top, _, _ ->
            binding.root.setPadding(0, top, 0, 0)
        }

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // False asks for light status bar icons.
        controller.isAppearanceLightStatusBars = false

        toolbar.setPadding(0, 0, ViewUtils.dpToPx(10f), 0)

        // Runs before the grid is built, so the preview first shows the starting selection.
        refreshPreviewCard()

        // Load the icon configuration from the bundled assets once
        if (IconIds.items == null) {
            // Falls back to LocalAssetStore if the repository lookup throws any Exception; a
            // failure in the read or parse below is not caught here.
            val iconSource: AssetStore = try {
                RepositoryProvider.get(applicationContext, AssetStoreRepository::class.java).assetStore()
            } catch (e: Exception) {
                LocalAssetStore(applicationContext)
            }
            val json = iconSource.read("cl_assets_dmtr/config/matter/matter_icon.json")
            // Stored in the shared IconIds.items, so later openings skip the read and parse.
            IconIds.items = Gson().fromJson(json, MatterIconConfig::class.java)
        }
        val gridItems = buildList {
            // Groups with icon_type 1 are skipped, while null or any other value is kept. Each
            // kept group with a title adds a header tile (type 6 for separators, 5 otherwise),
            // followed by one type 7 tile per icon id.
            IconIds.items!!.filter { it.icon_type == null || it.icon_type != 1 }.forEach { item ->
                item.title?.let { title ->
                    add(ScalableGridView.GridItem(
                        if (item.type == "separator") 6 else 5
                    ).apply {
                        this.title = title.getText(this@EditIconActivity)
                        detail = item.description?.getText(this@EditIconActivity)
                    })
                }
                item.icons?.forEach { iconId ->
                    add(ScalableGridView.GridItem(7).apply {
                        // The literal id unset maps to a null itemId, but its cover is still
                        // resolved from the raw string.
                        itemId = if (iconId == "unset") null else iconId
                        coverUrl = IconIds.resolve(iconId)
                        // Only is_pro equal to true marks the tile as custom; false or null leave
                        // the default.
                        if (item.is_pro == true) {
                            isCustom = true
                        }
                    })
                }
            }
        }
        iconGrid.setGridMode(4)
        iconGrid.initSelectedId = selectedIconId
        iconGrid.setGridItemList(ArrayList(gridItems))
        iconGrid.maxMode = true
        iconGrid.needShrinkButton = false
        iconGrid.onItemClickListener = ItemClickListener(this)
        // Launched in lifecycleScope because finishWithSelectedIcon suspends; the coroutine is
        // cancelled if the activity is destroyed first.
        ViewUtils.setOnClick(binding.button) {
            lifecycleScope.launch {
                finishWithSelectedIcon(this@EditIconActivity)
            }
        }
    }

    @JvmName("refreshPreviewCard")
    private fun refreshPreviewCard() {
        Logger.log("EditIconActivity") {
            "refreshPreviewCard: iconId=$selectedIconId"
        }

        // The selected icon and the highlight color are written into the item before setUpView so
        // the bar is drawn with them.
        dateCardItem?.let { item ->
            item.iconId = selectedIconId
            item.highlightColor = highlightColor
            binding.eventBar.setUpView(item)
            binding.eventBar.cardClickable = false
            // Called after setUpView, so the color id is applied to the bar as just set up.
            binding.eventBar.applyColorId(colorId)
        }
    }
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Cleared first, so each preparation leaves exactly this menu's items instead of adding
        // them again.
        menu.clear()
        menuInflater.inflate(R.menu.menu_fragment_edit_card, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes without calling setResult, so the caller gets RESULT_CANCELED.
            android.R.id.home -> finish()
        }
        if (item.itemId == R.id.edit) {
            lifecycleScope.launch {
                finishWithSelectedIcon(this@EditIconActivity)
            }
        }
        // Every item, handled or not, is also passed to super, whose return value is used.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val DEFAULT_COLOR_ID = "DEFAULT_COLOR_ID"
        const val ARG_DATE_CARD = "ARG_DATE_CARD"
        const val ARG_INIT_ICON = "ARG_INIT_ICON"
        const val ARG_COLOR = "ARG_COLOR"
        const val ARG_HIGHLIGHT_COLOR = "ARG_HIGHLIGHT_COLOR"
        const val RESULT_SELECTED_ICON_ID = "RESULT_SELECTED_ICON_ID"

        // Stores the chosen icon for the event and returns it to the caller
        suspend fun EditIconActivity.finishWithSelectedIcon(activity: EditIconActivity) {
            // The lock check uses the activity parameter, while binding and state come from the
            // receiver. When locked, requestUnlock gets the button and nothing is stored or
            // returned, so the user must confirm again after unlocking.
            if (!LockSettings.isUnlocked(activity)) {
                LockSettings.requestUnlock(activity, binding.button)
                return
            }

            // The resolver runs only for a card with an event id and receives the selected icon
            // even when it is null.
            if (dateCardItem?.eventId != null) {
                BackgroundPathResolver.resolve(dateCardItem!!.eventId!!, selectedIconId)
            }

            val result = Intent()
            val bundle = Bundle()
            // This is null when the "unset" tile was clicked, or when neither the extra nor the
            // card had an icon and none was clicked.
            bundle.putString(RESULT_SELECTED_ICON_ID, selectedIconId)
            result.putExtras(bundle)
            // The result holds only the icon id; the modified card is not returned.
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    /**
     * Keeps the activity so it can write the private selection field and redraw the preview.
     */
    private class ItemClickListener(private val activity: EditIconActivity) : ScalableGridView.OnItemClickListener {
        override fun onItemClick(itemEntity: ScalableGridView.GridItem) {
            // Header rows leave the current selection unchanged; the "unset" tile, with no icon
            // id, selects no icon.
            if (itemEntity.viewType != ScalableGridView.GridItem.TYPE_LIST_MATTER) return
            activity.selectedIconId = itemEntity.itemId
            // The preview is redrawn after every accepted click, so the bar tracks the current
            // selection.
            activity.refreshPreviewCard()
        }
    }
}
