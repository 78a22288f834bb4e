/*
 * Lets the user pick a card background colour, an optional highlight colour and a font for one
 * event, previewing each choice on a card view and a bar view, then saves them and returns the
 * choices to the caller. onCreate builds the views, reads the starting values from the intent, and
 * wires the colour grid, highlight switch and font list so that each one updates the three
 * selection fields and the previews. clickSave checks LockSettings. It then runs
 * saveColorSelection under a SaveLock and finishes with the selections packed into the result
 * intent.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.daysmatter.ActivityEditColorBinding
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.CardBackgrounds
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ColorItem
import com.calvotro.daysmatter.ColorSwatchView
import com.calvotro.daysmatter.FontListAdapter
import com.calvotro.daysmatter.HighLightConfigs
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.LockSettings
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SaveLock
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.views.ColorPickerView
import com.calvotro.daysmatter.ui.views.EventBarView
import com.calvotro.daysmatter.ui.views.EventCardView
import com.calvotro.daysmatter.ui.views.HighlightColorPickerView
import com.calvotro.daysmatter.utils.custom_bg_text.CustomBgTextView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditColorActivity : BaseActivity2() {

    private lateinit var binding: ActivityEditColorBinding
    private lateinit var fontAdapter: FontListAdapter
    /**
     * Font id used to build the adapter. It is replaced asynchronously in onCreate by the font
     * stored for the event, if one exists.
     */
    private var selectedFontId: String ="fontA"
    /**
     * This sentinel matches the id of the transparent first entry in the colour grid, so an intent
     * without ARG_INIT_COLOR selects that entry.
     */
    private var selectedColorId: String = "DEFAULT_COLOR_ID"
    /**
     * Zero means no highlight. onCreate always overwrites this from the intent (with 0 as the
     * default), so this configured default is only seen before onCreate. The same expression is
     * reused when the highlight switch is turned on.
     */
    private var highlightColor:Int = with(HighLightConfigs.configModel){
        HighLightConfigs.parseColor(HighLightConfigs.findColor(default?:"yellow")?.color?:"CCFEFF55")
    }
    // Save lock to prevent concurrent save operations
    private val saveLock = SaveLock()

    /**
     * Null when the intent carries no ARG_DATE_CARD. The colour grid and highlight picker are then
     * never set up, and saving writes nothing.
     */
    private var dateCardItem: DateCardItem? = null


    /**
     * Save color selection (background and highlight) with proper lock management.
     * Uses suspend function with coroutine lock for predictable save operations.
     */
    private suspend fun saveColorSelection() {
        // Without an event id there is nothing to save against. The caller still finishes with a
        // result in that case.
        if (dateCardItem?.eventId == null) return
        val eventId = dateCardItem?.eventId!!

        // The lock spans all three writes, so a second save started during the first waits instead
        // of interleaving its writes. Releasing it in finally keeps the lock free even if a write
        // throws or the coroutine is cancelled.
        saveLock.lock()
        try {
            BackgroundPathResolver.resolveBackground(eventId, selectedColorId)
            // A zero highlight is passed on as a null id rather than looked up.
            val highlightColorId = if (highlightColor != 0) {
                HighLightConfigs.getColorId(highlightColor)
            } else {
                null
            }
            BackgroundPathResolver.resolveHighlight(eventId, highlightColorId)

            // Copied to a local before switching dispatchers, so the IO block writes the value
            // current at this point.
            val fontId = selectedFontId
            withContext(BackgroundPathResolver.ioDispatcher) {
                RealmBackgroundImageModel.saveFontId(this@EditColorActivity, eventId, fontId)
            }

        } finally {
            saveLock.unlock(null)
        }
    }

    private fun clickSave() {

        // When locked, nothing is saved or returned. Control goes to LockSettings.requestUnlock
        // with the save button, and the user has to tap save again.
        if (LockSettings.isUnlocked(this)){
            // Use lifecycleScope for lifecycle-aware coroutine management
            // Coroutine will be automatically cancelled when Activity is destroyed
            lifecycleScope.launch {
                // Suspends until the save has completed, so the result below is only set after the
                // data is written.
                saveColorSelection()

                // The result repeats all three selections so the caller can update without
                // reloading. highlightColor 0 here means the highlight was turned off.
                val data = Intent()
                val options = Bundle()
                options.putString("RESULT_SELECTED_COLOR_ID", selectedColorId)
                options.putInt("RESULT_HIGHLIGHT_COLOR", highlightColor)
                options.putString("RESULT_FONT_ID", selectedFontId)
                data.putExtras(options)
                setResult(RESULT_OK, data)
                finish()
            }
        }else{
            LockSettings.requestUnlock(this,binding.saveButton)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(2131558452, null, false)

        // Every view of the layout is required
        fun findRequired(viewId: Int): View = ViewFinder.findChild(viewId, root)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(viewId)))

        val saveButton = findRequired(2131362008) as CSDrawableCenterButton
        val eventCard = findRequired(2131362160) as EventCardView
        val eventBar = findRequired(2131362162) as EventBarView
        // Casts whose results are not kept only check that these views exist and have the expected
        // types.
        findRequired(2131362392) as ImageView
        val container = findRequired(2131362447) as RelativeLayout
        val recycler = findRequired(2131362727) as RecyclerView
        val switchView = findRequired(2131362848) as SwitchCompat
        findRequired(2131362969) as CustomBgTextView
        findRequired(2131363027) as TextView
        findRequired(R.id.toolbar) as Toolbar
        val frameLayout = findRequired(2131363098) as FrameLayout
        val highlightPicker = findRequired(2131363180) as HighlightColorPickerView
        val colorPicker = findRequired(2131363200) as ColorPickerView
        // The binding is filled by hand from the views found above, so it must be built before
        // setContentView and before any binding field is used.
        binding = ActivityEditColorBinding(
            root as LinearLayoutCompat, saveButton, eventCard, eventBar, container,
            recycler, switchView, frameLayout, highlightPicker, colorPicker
        )

        setContentView(binding.root)

        // Get data from intent
        dateCardItem = intent.getParcelableExtra<DateCardItem>("ARG_DATE_CARD") as DateCardItem?
        selectedColorId = intent.getStringExtra("ARG_INIT_COLOR") ?: "DEFAULT_COLOR_ID"
        // The same value drives both the switch's checked state and the picker's visibility
        // further down.
        highlightColor = intent.getIntExtra("ARG_INIT_HIGHLIGHT_COLOR", 0)
        dateCardItem?.highlightColor = if (highlightColor == 0) 0 else highlightColor

        setupToolbar()
        // Apply window insets
        ViewUtils.applyInsets(this, outAction = { top, left, right, bottom ->
            binding.saveButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Worked example: with tabbarHeight 150 px, 10 dp = 30 px and a bottom inset of
                // 60, the margin is 150 + 30 + 60 = 240 px. The recycler gets the inset plus 88 dp
                // of bottom padding so its last item stays clear of the save button.
                this.bottomMargin =
                    (getUiConfig().tabbarHeight + ViewUtils.dpToPxFloat(10f)).toInt() + bottom
                this.rightMargin = right
            }

            binding.recycler.updatePadding(bottom = bottom.plus(ViewUtils.dpToPx(88)))
        })

        // Status bar icons stay light on the dark background
        val decorView = window.decorView
        val insetsHelper = WindowInsetsHelper(decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the insets controller matching the running API level: 30+, 26–29, 23–25, or older.
        val insetsController = if (sdkInt >= 30) {
            Api30InsetsController(window, insetsHelper)
        } else if (sdkInt >= 26) {
            Api26InsetsController(window, insetsHelper)
        } else if (sdkInt >= 23) {
            Api23InsetsController(window, insetsHelper)
        } else {
            LegacyInsetsController(window, insetsHelper)
        }
        insetsController.setAppearanceLightStatusBars(false)
        toolbar.setPadding(0, 0, ViewUtils.dpToPxFloat(10f),0)
        // Must exist before the stored-font coroutine and the recycler setup below, which both use
        // it. Picking a font updates the field, both previews and the adapter's highlighted item.
        fontAdapter = FontListAdapter(baseContext, selectedFontId, { position ->
            selectedFontId = position.fontId
            binding.eventCard.setFontFamily(this, selectedFontId)
            binding.eventBar.setFontFamily(this, selectedFontId)
            fontAdapter.setSelectedId(selectedFontId)
        })

        dateCardItem?.let { card ->
            // Load existing background settings
            lifecycleScope.launch {
                // The Realm lookup runs on the IO dispatcher, and the views are updated back on
                // the lifecycle scope's dispatcher. If no model is stored, the initial font id
                // stays in place.
                val model = withContext(BackgroundPathResolver.ioDispatcher) {
                    RealmBackgroundImageModel.findBackgroundImageModel(card.eventId)
                }
                model?.let {
                    selectedFontId = it.fontNameId
                    fontAdapter.setSelectedId(selectedFontId)
                    binding.eventCard.setFontFamily(this@EditColorActivity, selectedFontId)
                    binding.eventBar.setFontFamily(this@EditColorActivity, selectedFontId)
                }
            }

            // Preview cards are not clickable
            binding.eventCard.cardClickable = false
            binding.eventBar.cardClickable = false

            // Apply initial color background to preview
            binding.eventCard.applyColorBackground(selectedColorId)
            binding.eventBar.applyColorId(selectedColorId)

            // Load all colors (including default)
            val colorNames = arrayListOf(ColorItem("DEFAULT_COLOR_ID", android.graphics.Color.TRANSPARENT))
            // The grid list starts with the transparent default entry at index 0, followed by each
            // pair from CardBackgrounds, whose second value is converted with toInt.
            for (colorPair in CardBackgrounds.getAllColorName()) {
                colorNames.add(ColorItem(colorPair.first, colorPair.second.toInt()))
            }

            // Setup color picker grid
            val picker = binding.colorPicker
            val initSelectedId = selectedColorId
            // Read before the grid is rebuilt. The picker's own cell settings are reused for the
            // hand-made cells below.
            val minCellCount = picker.minCellCount
            val cellPadding = picker.cellPadding
            picker.colors = colorNames
            picker.onColorSelected = { position: ColorItem ->
                selectedColorId = position.colorId
                binding.eventCard.applyColorBackground(position.colorId)
                binding.eventBar.applyColorId(position.colorId)
            }
            picker.selectedId = initSelectedId
            val grid = picker.gridLayout
            // Clears any cells already in the grid so that each colour appears exactly once, at
            // its index.
            grid.removeAllViews()
            for (colorItem in colorNames) {
                val index = grid.childCount
                val cell = ColorSwatchView(grid.context)
                cell.aspectRatio = 1.0f
                cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
                cell.clipChildren = false
                cell.clipToPadding = false
                // Worked example with columnCount 5: index 7 gives row 1, column 2. It gets top
                // -14 dp (not row 0), bottom -4 dp (row 1), left -14 dp (not column 0) and right
                // -14 dp (not the last column).
                val row = index / grid.columnCount
                val column = index % grid.columnCount
                // Width and height 0 together with the column weight 1.0 share the row width
                // evenly between the columns. aspectRatio 1.0 keeps each cell square.
                val params = GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column, 1.0f))
                params.width = 0
                params.height = 0
                // Negative margins let neighbouring cells overlap; the outer edges use smaller ones
                var verticalMargin = -ViewUtils.dpToPx(14)
                var horizontalMargin = -ViewUtils.dpToPx(14)
                params.topMargin = if (row == 0) -ViewUtils.dpToPx(4) else verticalMargin
                if (row == 1) {
                    verticalMargin = -ViewUtils.dpToPx(4)
                }
                params.bottomMargin = verticalMargin
                params.leftMargin = if (column == 0) 0 else horizontalMargin
                if (column == grid.columnCount - 1) {
                    horizontalMargin = 0
                }
                params.rightMargin = horizontalMargin
                cell.layoutParams = params
                // Selection goes through the picker rather than being set here, so the picker
                // stays the one place that tracks the current choice.
                ViewUtils.setClickListener(cell) {
                    picker.selectColor(colorItem)
                }

                val icon = AppCompatImageView(grid.context, null)
                val iconParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                iconParams.gravity = Gravity.CENTER
                icon.layoutParams = iconParams
                icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                icon.background = ContextCompat.getDrawable(icon.context, 2131231641)
                val iconPadding = ViewUtils.dpToPx(5)
                icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
                // The swatch drawable is built from the colour id, not from the ColorItem's int
                // value.
                icon.setImageDrawable(ColorPickerView.createColorDrawable(icon.context, colorItem.colorId))
                cell.addView(icon)
                // Marks the cell of the initial selection and hands it to the picker. If the id
                // matches no entry, no cell starts selected.
                if (picker.selectedId == colorItem.colorId) {
                    cell.isSelected = true
                    picker.selectedCell = cell
                }
                grid.addView(cell)
            }
            // Fill the grid up to its minimum cell count with empty cells
            if (grid.childCount < minCellCount) {
                // Worked example: with minCellCount 12 and 10 colours, two blank cells are added
                // at indices 10 and 11. They have no margins, content or click handling.
                repeat(minCellCount - grid.childCount) {
                    val index = grid.childCount
                    val cell = ColorSwatchView(grid.context)
                    cell.aspectRatio = 1.0f
                    cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding)
                    val params = GridLayout.LayoutParams(
                        GridLayout.spec(index / grid.columnCount),
                        GridLayout.spec(index % grid.columnCount, 1.0f)
                    )
                    params.width = 0
                    params.height = 0
                    cell.layoutParams = params
                    cell.isClickable = false
                    grid.addView(cell)
                }
            }

            // Setup highlight color picker
            binding.highlightPicker.setSelectedColor(highlightColor,  HighlightColorPickerView.HighlightColorListener{ position ->
                highlightColor = position.colorValue
                // Keeps the card model in step with the preview bar. Nothing is saved until
                // clickSave.
                card.highlightColor = highlightColor
                binding.eventBar.setHighLight(highlightColor)
            })

        }
        // Visibility of picker depends on initial highlightColor
        binding.highlightPicker.visibility = if (highlightColor != 0) View.VISIBLE else View.GONE

        // Switch controls visibility
        binding.switchView.apply {
            // The switch itself does not take taps; it is toggled through the container's click
            // listener below, which flips isChecked and so runs this listener.
            isClickable = false
            isChecked = highlightColor != 0
            setOnCheckedChangeListener { _, isChecked ->
                binding.highlightPicker.visibility = if (isChecked) View.VISIBLE else View.GONE
                // Turning the switch off clears the highlight in the field, the card model and the
                // preview bar.
                if (!isChecked) {
                    // Reset highlight when toggled off
                    highlightColor = 0
                    // Update pending card (not saved yet)
                    dateCardItem?.let {
                            it.highlightColor = 0
                        binding.eventBar.setHighLight(0)
                    }
                } else {
                    // When toggled on, sync card model and emit current selection
                    highlightColor = with(HighLightConfigs.configModel){
                        // Turning the switch on restores the configured default highlight, not the
                        // colour chosen before it was turned off. The picker keeps its current
                        // listener.
                        HighLightConfigs.parseColor(HighLightConfigs.findColor(default?:"yellow")?.color?:"CCFEFF55")
                    }
                    dateCardItem?.highlightColor = highlightColor
                    binding.eventBar.setHighLight(highlightColor)
                    binding.highlightPicker.setSelectedColor(highlightColor,binding.highlightPicker.listener)

                }
            }
        }
        // Tapping the whole row toggles the switch, and the change listener above then applies the
        // effect.
        ViewUtils.setClickListener(binding.container) {
            binding.switchView.isChecked=!binding.switchView.isChecked
        }

        // Setup font RecyclerView
        binding.recycler.apply {
            // Horizontal, so the fonts scroll side by side.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = fontAdapter
        }
        ViewUtils.setClickListener(binding.saveButton){
            clickSave()
        }
    }



    /**
     * Home finishes without setting a result, so the caller gets the default cancelled result.
     * Both branches still fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        if (item.itemId == R.id.save) {
            clickSave()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu is cleared and inflated again each time it is prepared, so repeated preparation
        // never duplicates the save item.
        menu.clear()
        menuInflater.inflate(R.menu.menu_menu_edit_color, menu)
        return super.onPrepareOptionsMenu(menu)
    }


}
