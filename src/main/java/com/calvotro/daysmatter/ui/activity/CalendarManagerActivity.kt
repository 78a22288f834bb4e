/*
 * Lets the user choose which date-card events appear in the calendar, and stores the ids of the
 * unselected events as a string set in the default shared preferences. onCreate binds the views,
 * then sets up the window, toolbar, list adapter and select-all toggle. Each onResume loads items
 * from the repository and marks an item selected unless its id is in the stored hidden set. Row
 * taps and the select-all view flip flags on the shared item list. Leaving through finish compares
 * the current unselected ids with the stored set and asks to save or discard only when they
 * differ.
 */
package com.calvotro.daysmatter.ui.activity

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.CalendarManagerBinding
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ConfirmDialog
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.DateCardAdapter3
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.DialogButton
import com.calvotro.daysmatter.DialogHelper
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SoftKeyboardController
import com.calvotro.daysmatter.ToastUtils
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem
import kotlinx.coroutines.launch

class CalendarManagerActivity : BaseActivity2() {

    private lateinit var binding: CalendarManagerBinding

    lateinit var dateCardItemRepository: DateCardItemRepository
    /**
     * Set on the first load. A later load returns early when the repository reports the same id,
     * so the items and the user's pending selections are kept across resumes.
     */
    private var lastCategoryId: String? = null
    /**
     * Null until setupListView runs in onCreate.
     */
    private var adapter: DateCardAdapter3? = null
    /**
     * Shared list whose items' isSelected flags are changed by the adapter's row listener, the
     * select-all toggle and the loader.
     */
    private var dateCardItems: List<DateCardItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)

        // Creates the repository, which must exist before onResume starts loadDateCardItems.
        initViews()

        setupWindow()
        setupToolbar()
        setupListView()
        setupClickListener()
    }

    // Binds the layout's views, failing with the resource name of the first missing required view
    private fun inflateBinding(): CalendarManagerBinding {
        val view = layoutInflater.inflate(2131558432, null, false)
        // missingId is moved to each id just before that id is looked up. When a lookup returns
        // null, the exception therefore names the view that was not found; for example, if the
        // list view is absent, missingId still holds the list's id.
        var missingId = 2131362475
        if (ViewFinder.findChildViewById(2131362475, view) as RelativeLayout? != null) {
            missingId = 2131362510
            val listView = ViewFinder.findChildViewById(2131362510, view) as ListView?
            if (listView != null) {
                missingId = 2131362829
                val emptyStub = ViewFinder.findChildViewById(2131362829, view) as ViewStub?
                if (emptyStub != null) {
                    missingId = 2131363024
                    val selectAll = ViewFinder.findChildViewById(2131363024, view) as CheckedTextView?
                    if (selectAll != null) {
                        missingId = R.id.toolbar
                        val toolbarView: View? = ViewFinder.findChildViewById(R.id.toolbar, view)
                        if (toolbarView != null) {
                            ToolbarBinding.bind(toolbarView)
                            missingId = 2131363160
                            val contentLayout = ViewFinder.findChildViewById(2131363160, view) as CSMaxWidthLinearLayout?
                            if (contentLayout != null) {
                                return CalendarManagerBinding(view as LinearLayout, listView, emptyStub, selectAll, contentLayout)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        private const val defaultIndex = 0
    }

    @Suppress("SameParameterValue")
    private fun dismissDialogAndFinish(dialog: ConfirmDialog) {
        dialog.dismiss()
        super.finish()
    }

    private suspend fun loadDateCardItems() {
        // Both the items and the category id are requested for the all-events category.
        val items = dateCardItemRepository.getDateCardItems("CATEGORY_LOCAL_ID_ALL")
        val categoryId = dateCardItemRepository.getCategoryId("CATEGORY_LOCAL_ID_ALL")

        // With no items there is nothing to manage, so a toast is shown and the screen leaves
        // through the overridden finish.
        if (items == null) {
            ToastUtils.showEmptyToast(baseContext)
            finish()
            return
        }

        // The first load records the category id. Later loads stop here when the id is unchanged,
        // leaving the current list untouched.
        if (lastCategoryId == null) {
            lastCategoryId = categoryId
        } else {
            if (lastCategoryId == categoryId) return
        }

        dateCardItems = items
        val hiddenEventIds = DarkModeChecker.getHiddenEventIds(this)
        // Example: with hidden ids {a} and items a and b, a becomes unselected and b selected.
        dateCardItems.forEach {
            it.isSelected = it.eventId !in hiddenEventIds
        }

        // This only ever sets the flag to true. An empty list also counts as all selected.
        if (dateCardItems.all { it.isSelected }) binding.selectAll.isSelected = true

        adapter?.apply {
            this.items = dateCardItems
            dataLoaded = true
            notifyDataSetChanged()
        }

        // Shows the empty placeholder only when the loaded list has no items.
        if (dateCardItems.isEmpty()) {
            binding.emptyStub.visibility = View.VISIBLE
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps the save item from being added again each time the menu is
        // prepared.
        menu.clear()
        menuInflater.inflate(R.menu.save, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> saveHiddenEventIds()
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveHiddenEventIds() {
        // Collects the ids of unselected items; a null adapter or null item list yields an empty
        // set.
        val ids = adapter?.items?.filter { !it.isSelected }?.map { it.eventId }?.toSet() ?: setOf()
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putStringSet("PREFERENCE_CALENDAR_HIDDEN_EVENT_IDS", ids)
            .apply()
        // Reports success to the caller, then uses super.finish to skip the unsaved-changes
        // prompt.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun finish() {
        val ids = adapter?.items?.filter { !it.isSelected }?.map { it.eventId }?.toSet() ?: setOf()

        // Set equality ignores order, so only a real difference in hidden ids triggers the dialog.
        if (DarkModeChecker.getHiddenEventIds(this) == ids) {
            super.finish()
            return
        }

        val buttons = listOf(
            DialogButton(getString(R.string.save), ConfirmDialog.ButtonStyle.SUCCESS) { dialog: ConfirmDialog ->
                dialog.dismiss()
                // saveHiddenEventIds writes the set and then ends the activity.
                saveHiddenEventIds()
            },
            DialogButton(getString(R.string.discard), ConfirmDialog.ButtonStyle.NORMAL) { dialog: ConfirmDialog ->
                dismissDialogAndFinish(dialog)
            }
        )
        DialogHelper.show(buttons, getString(R.string.are_you_sure), supportFragmentManager, null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the category-id guard in loadDateCardItems decides whether the
        // list is actually replaced.
        lifecycleScope.launch { loadDateCardItems() }
    }

    private fun setupWindow() {
        ViewUtils.setOnBackPressedCallback(this) { finish() }

        val keyboardController = SoftKeyboardController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // The controller is chosen by SDK level, checked from highest to lowest; for example, SDK
        // 28 uses Api26InsetsController.
        val controller = when {
            sdkInt >= 30 -> Api30InsetsController(window, keyboardController)
            sdkInt >= 26 -> Api26InsetsController(window, keyboardController)
            sdkInt >= 23 -> Api23InsetsController(window, keyboardController)
            else -> LegacyInsetsController(window, keyboardController)
        }
        controller.setLightStatusBars(false)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        getToolbar().run {
            // Adds 10dp of right padding to the toolbar.
            setPadding(0, 0, ViewUtils.dpToPx(10), 0)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            findViewById<TextView>(2131363095)?.setText(R.string.calendar_manager)
            // Back press and toolbar navigation both go through finish, so both get the
            // unsaved-changes check.
            setNavigationOnClickListener { finish() }
        }
    }

    private fun initViews() {
        dateCardItemRepository = DateCardItemRepository(this)
    }

    private fun setupListView() {
        adapter = DateCardAdapter3(this, dateCardItems).apply {
            showCheckBox = false
            // Flips the tapped item's flag, redraws the rows, then recomputes select-all from
            // every item.
            onItemClickListener = { _, position, _ ->
                val item = dateCardItems[position]
                item.isSelected = !item.isSelected
                notifyDataSetChanged()
                binding.selectAll.isSelected = dateCardItems.all { it.isSelected }
            }
        }
        binding.listView.adapter = adapter

        fun addHeaderView() {
            val view = TextView(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(30)
                )
                text = "选择出现在日历的事件"
                textSize = 15F
                setTextColor(ContextCompat.getColor(this.context, R.color.textSecondary))
                gravity = Gravity.CENTER
            }
            // defaultIndex is 0, so the header is added only while the list has no header yet.
            if (binding.listView.headerViewsCount == defaultIndex) binding.listView.addHeaderView(view)
        }
        addHeaderView()
    }

    private fun setupClickListener() {
        ViewUtils.setOnClickListener(binding.selectAll) {
            // Works on the view's selected state rather than its checked state. It flips that
            // state and applies the new value to every item.
            val selected = !binding.selectAll.isSelected
            binding.selectAll.isSelected = selected
            dateCardItems.forEach { it.isSelected = selected }
            adapter?.notifyDataSetChanged()
        }
    }

}
