/*
 * Shows the user's stickers as a list whose rows can be dragged into a new order, and saves that
 * order. onCreate loads the stickers through StickerController into stickerItems and hands the
 * adapter a separate list. ItemTouchHelper reorders only the adapter's rows, and each finished
 * drag records the token order in sortedTokens and sets sortChanged. Saving from the floating
 * button or the menu writes that order, reloads the stickers and closes the screen through
 * finishActivity. Back and home go through the overridden finish, which asks for confirmation
 * while sortChanged is set.
 */
package com.calvotro.daysmatter.ui.activity

import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.ConfirmDialog
import com.calvotro.daysmatter.DialogButton
import com.calvotro.daysmatter.DialogHelper
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.StickerAdapterListener
import com.calvotro.daysmatter.StickerController
import com.calvotro.daysmatter.StickerManageBinding
import com.calvotro.daysmatter.StickerSettings
import com.calvotro.daysmatter.addBackPressedCallback
import com.calvotro.daysmatter.colorCompat
import com.calvotro.daysmatter.dpToPx
import com.calvotro.daysmatter.setOnSingleClickListener
import com.calvotro.daysmatter.models.recycler_items.StickerManageItem
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CamStickerManagerActivity : BaseActivity2() {
    private lateinit var binding: StickerManageBinding
    private var adapter: RecyclerItems? = null
    private var stickerController = StickerController()

    var stickerToken: String? = null
    /**
     * Set by any finished drag, even one that drops a row back in place, and read by finish. It is
     * never reset, so saving leaves through finishActivity to get past the prompt.
     */
    var sortChanged = false
    var sortedTokens: List<String> = emptyList()
    /**
     * Filled by StickerController. Dragging never reorders this list, because the adapter holds
     * its own list.
     */
    val stickerItems: MutableList<StickerManageItem> = mutableListOf()

    private val itemTouchHelper = ItemTouchHelper(StickerTouchCallback())

    /**
     * Every way out (back, toolbar home, a direct finish call) arrives here. While the order is
     * unsaved it shows a confirmation dialog instead of closing.
     */
    override fun finish() {
        if (sortChanged) {
            // The text_no_save button closes without writing anything; the button labelled cancel
            // only dismisses the dialog and keeps the screen open.
            val buttons = listOf(
                DialogButton(
                    getString(R.string.text_no_save), ConfirmDialog.ButtonStyle.SUCCESS
                ) { finishAfterConfirm(it) },

                DialogButton(
                    getString(R.string.cancel), ConfirmDialog.ButtonStyle.NORMAL
                ) { it.dismiss() },
            )

            DialogHelper.show(
                buttons,
                getString(R.string.save_changes),
                supportFragmentManager,
                null
            )
        } else {
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Decompiled with a finish() first (its condition lost, as in CamEventActivity); the screen stays open.
        super.onCreate(savedInstanceState)
        binding = StickerManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setViews()

        adapter = RecyclerItems(
            StickerAdapterListener(
                this@CamStickerManagerActivity
            )
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CamStickerManagerActivity.adapter
        }

        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        binding.fab.setOnSingleClickListener {
            saveChanges()
        }

        // The list is only handed to the adapter after loadStickers has filled stickerItems inside
        // this coroutine.
        lifecycleScope.launch {
            stickerController.loadStickers(this@CamStickerManagerActivity, stickerItems)
            setAdapterList()
        }
    }

    /**
     * Calls finishActivity rather than finish, so the confirmation dialog does not open again.
     */
    private fun finishAfterConfirm(dialog: ConfirmDialog) {
        dialog.dismiss()
        finishActivity()
    }

    private fun setViews() {
        setupToolbar()
        // Routes the system back action through the overridden finish, so unsaved order triggers
        // the dialog.
        addBackPressedCallback { finish() }

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }


        val title = toolbar.findViewById<TextView>(R.id.tv_toolbar_title)
        title?.setText(R.string.title_group_order)
        // Pads the toolbar on the right by 10 dp, converted to pixels.
        toolbar.setPadding(0, 0, 10.dpToPx(), 0)
    }


    /**
     * The only path that closes the screen without checking sortChanged.
     */
    private fun finishActivity() {
        super.finish()
    }

    /**
     * The new order is stored in StickerSettings and written to the default shared preferences as
     * a JSON array under PREFERENCE_STICKER_TOKEN_SORT. The stickers are then reloaded into
     * stickerItems. If stickerToken is set, that sticker is selected again before the screen
     * closes.
     */
    private suspend fun saveStickerSort() {
        StickerSettings.tokenSort = sortedTokens
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString("PREFERENCE_STICKER_TOKEN_SORT", Gson().toJson(sortedTokens))
            .apply()
        stickerController.loadStickers(this@CamStickerManagerActivity, stickerItems)
        if (stickerToken != null) {
            stickerController.selectSticker(this@CamStickerManagerActivity, stickerToken!!)
        }

        val main = Dispatchers.Main
        // Closing the activity has to happen on the main thread, whichever dispatcher the loading
        // calls left the coroutine on.
        withContext(main) {
            finishActivity()
        }
    }

    private fun saveChanges() {
        lifecycleScope.launch { saveStickerSort() }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        menu?.apply {
            val itemSave = findItem(R.id.action_save)

            itemSave?.apply {
                // Colours the whole title of the save item, from index 0 to its length, with
                // theme_tint.
                val spannableTitle = SpannableString(title)
                spannableTitle.setSpan(
                    ForegroundColorSpan(this@CamStickerManagerActivity.colorCompat(R.color.theme_tint)),
                    0,
                    spannableTitle.length,
                    0
                )

                title = spannableTitle
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                // Does the same as the floating button.
                lifecycleScope.launch { saveStickerSort() }
            }
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setAdapterList() {
        // map builds a new list, so the adapter can reorder its rows while stickerItems keeps the
        // loaded order.
        val stickers = stickerItems.map { it.copy() }
        adapter?.setList(stickers, R.layout.item_sticker_manage)
    }


    inner class StickerTouchCallback: ItemTouchHelper.Callback() {
        /**
         * Swiping is disabled by getMovementFlags, so this callback never has work to do.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // A row may only trade places with a row of the same view type, so draggable rows
            // cannot move past the fixed default rows.
            if (source.itemViewType != target.itemViewType) {
                return false
            }

            adapter?.onItemMoved(source.absoluteAdapterPosition, target.absoluteAdapterPosition)

            return true
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Rows with the item_sticker_manage_default layout stay fixed. All other rows can be
            // dragged up or down, and no row can be swiped.
            return when (viewHolder.itemViewType) {
                R.layout.item_sticker_manage_default -> {
                    makeMovementFlags(0, 0)
                }
                else -> {
                    makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                        0
                    )
                }
            }
        }

        // Once a drag ends, remember the tokens in their new order.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)

            // Only rows of type item_sticker_manage are kept. For example, a fixed default row
            // followed by rows with tokens "b" and "a" gives sortedTokens = ["b", "a"].
            adapter?.dataList?.let { items ->
                sortedTokens = items.filter {
                    it.getItemViewType() == R.layout.item_sticker_manage
                }.map {
                    (it as StickerManageItem).token
                }

                sortChanged = true
            }
        }
    }
}
