/*
 * Shows a list of date cards: archived cards in mode 0, locked cards in mode 1. A footer holds
 * three action buttons whose labels, icons and window flags depend on the mode. A caller starts
 * the screen through Launcher, which passes the mode in the "MANAGER_MODE" extra that onCreate
 * reads before it builds and configures the views. Each onResume reloads the cards through
 * refreshData on a coroutine, pushes them into the shared adapter and closes the screen once the
 * list is empty, and may also open LockActivity2, whose handling in onActivityResult either clears
 * LockState.needsUnlock or closes this screen.
 */
package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.AdapterCallback
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.ArchiveButtonListener
import com.calvotro.daysmatter.ArchiveLockBinding
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.ColorPalette
import com.calvotro.daysmatter.ConfirmButtonListener
import com.calvotro.daysmatter.CoroutineLauncher
import com.calvotro.daysmatter.DateCardAdapter3
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.DeleteButtonListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.LifecycleScopes
import com.calvotro.daysmatter.LockSettings
import com.calvotro.daysmatter.LockState
import com.calvotro.daysmatter.NavigationClickListener3
import com.calvotro.daysmatter.OnBackPressedListener
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SoftKeyboardController
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewHelper
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem

class ArchiveLockManagerActivity : BaseActivity2() {
    /**
     * Builds the intent for this screen, stores the mode under "MANAGER_MODE" (the same key
     * onCreate reads) and starts it for a result with request code 10, so in mode 1 the caller
     * receives the RESULT_OK that finish sets.
     */
    object Launcher {
        fun startForResult(activity: FragmentActivity, mode: Int) {
            val intent = Intent(activity, ArchiveLockManagerActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("MANAGER_MODE", mode)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 10, null)
        }
    }

    companion object {
        /**
         * Mode 0 selects archived cards and the manage_pwd layout; the other mode handled here, 1,
         * appears only as a literal in the methods below.
         */
        const val MODE_DEFAULT = 0
    }

    /**
     * Null until onCreate builds it; refreshData checks for null before writing to it, so a reload
     * that runs without an adapter only updates dateCards.
     */
    private var adapter: DateCardAdapter3? = null
    private lateinit var binding: ArchiveLockBinding
    /**
     * Starts as an empty list so the adapter made in onCreate has something to show before the
     * first reload; refreshData replaces the reference and hands the same list to the adapter.
     */
    private var dateCards: List<DateCardItem> = ArrayList<DateCardItem>()
    /**
     * Overwritten from the launch intent in onCreate; any value other than 0 or 1 leaves the
     * toolbar and buttons unconfigured and makes refreshData load an empty list, which closes the
     * screen.
     */
    private var managerMode = MODE_DEFAULT

    /**
     * binding is lateinit, so calling this before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): ArchiveLockBinding = binding

    /**
     * Enables or disables all three footer buttons together and recolors them; the enabled branch
     * returns early, so the muted colors below apply only when enabled is false.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        getBinding().archiveButton.setEnabled(enabled)
        getBinding().deleteButton.setEnabled(enabled)
        getBinding().confirmButton.setEnabled(enabled)
        if (enabled) {
            getBinding().archiveButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.texts_primary))
            getBinding().confirmButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.texts_primary))
            // Only the delete button uses the warning color and its own active icon while enabled;
            // when disabled it gets the same muted color as the others plus the disabled icon.
            getBinding().deleteButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.matter_warning))
            getBinding().deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_delete, 0, 0, 0)
            return
        }

        getBinding().archiveButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.texts_third))
        getBinding().confirmButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.texts_third))
        getBinding().deleteButton.setTextColor(ColorPalette.getColor(getBaseContext(), R.color.texts_third))
        getBinding().deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_delete_disable, 0, 0, 0)
    }

    fun refreshData() {
        // Buttons are disabled first so no action can run on the previous list while the new one
        // loads.
        setButtonsEnabled(false)
        CoroutineLauncher.launch(LifecycleScopes.getLifecycleScope(this), null, null, {
            // Picks the source by mode: 0 reads archived cards, 1 reads locked cards, and any
            // other mode gets an empty list.
            dateCards = when (managerMode) {
                MODE_DEFAULT -> DateCardRepository.getArchivedCards()
                1 -> DateCardRepository.getLockedCards()
                else -> ArrayList<DateCardItem>()
            }

            val adapter = adapter
            val adapter2 = adapter
            // The list, the loaded flag and the change notification are set in that order, so the
            // adapter redraws with the new data already marked as loaded.
            if (adapter2 != null) {
                adapter2.dateCards = dateCards
            }
            if (adapter2 != null) {
                adapter2.dataLoaded = true
            }
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged()
            }

            // An empty result closes the screen; for example, in mode 1 with no locked cards left,
            // finish sets RESULT_OK before closing.
            if (dateCards.isEmpty()) {
                finish()
            }
        }, 3)
    }

    /**
     * In mode 1, every path that goes through finish reports RESULT_OK to the caller, including
     * the empty-list case and the home and search items; mode 0 leaves the default result.
     */
    override fun finish() {
        if (managerMode == 1) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 is handled: success clears LockState.needsUnlock so the next
        // onResume does not relaunch the lock screen for that reason, and any other result closes
        // this screen.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                LockState.needsUnlock = false
            } else {
                finish()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode must be read first because the toolbar title, button labels and window flags
        // below all depend on it.
        managerMode = getIntent().getIntExtra("MANAGER_MODE", MODE_DEFAULT)
        val inflate = getLayoutInflater().inflate(R.layout.date_card_list_activity, null, false)
        // Each required view is looked up in turn, and a missing one falls through to the matching
        // throw at the end, which names the resource ID; the footer and toolbar stub are only
        // checked for presence and are not kept in the binding.
        val findView = ViewFinder.findView(R.id.archive_button, inflate) as CSDrawableCenterButton?
        if (findView != null) {
            val findView2 = ViewFinder.findView(R.id.confirm_button, inflate) as CSDrawableCenterButton?
            if (findView2 != null) {
                val findView3 = ViewFinder.findView(R.id.delete_button, inflate) as CSDrawableCenterButton?
                if (findView3 != null) {
                    if (ViewFinder.findView(R.id.footer, inflate) as LinearLayout? != null) {
                        val findView4 = ViewFinder.findView(R.id.list_view, inflate) as ListView?
                        if (findView4 != null) {
                            if (ViewFinder.findView(R.id.toolbar_stub, inflate) as ViewStub? != null) {
                                val findView5 = ViewFinder.findView(R.id.toolbar, inflate)
                                if (findView5 != null) {
                                    ViewHelper.prepare(findView5)
                                    val findView6 = ViewFinder.findView(R.id.trashboard_root, inflate) as CSMaxWidthLinearLayout?
                                    if (findView6 != null) {
                                        // The binding has to be assigned before setContentView and
                                        // initViews, since both go through getBinding.
                                        binding = ArchiveLockBinding(inflate as LinearLayout, findView, findView2, findView3, findView4, findView6)
                                        setContentView(getBinding().root)
                                        initViews()
                                        ViewUtils.addOnBackPressedListener(this, OnBackPressedListener(this))
                                        val window = getWindow()
                                        val decorView = getWindow().getDecorView()
                                        val keyboardController = SoftKeyboardController(decorView)
                                        val sdkInt = Build.VERSION.SDK_INT
                                        // Pick the insets controller matching the platform level and turn off light bars
                                        (if (sdkInt >= 30) Api30InsetsController(window, keyboardController)
                                        else if (sdkInt >= 26) Api26InsetsController(window, keyboardController)
                                        else if (sdkInt >= 23) Api23InsetsController(window, keyboardController)
                                        else LegacyInsetsController(window, keyboardController)).setLightBarsAppearance(false)
                                        getToolbar().setPadding(0, 0, ViewUtils.dp(10), 0)
                                        val supportActionBar = getSupportActionBar()
                                        if (supportActionBar != null) {
                                            supportActionBar.OooOOOO()
                                        }
                                        getToolbar().setNavigationOnClickListener(NavigationClickListener3(this))
                                        // Mode 1 relabels the archive button with the restore text
                                        // and icon, hides the confirm button and adds window flag
                                        // 8192; mode 0 sets the set_pwd and confirm labels and
                                        // clears that flag.
                                        if (managerMode != MODE_DEFAULT) {
                                            if (managerMode == 1) {
                                                val textView = getToolbar().findViewById<TextView>(R.id.toolbar_title)
                                                if (textView != null) {
                                                    textView.setText(R.string.trashboard_title)
                                                }
                                                getBinding().archiveButton.setText(R.string.restore)
                                                getBinding().archiveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_restore, 0, 0, 0)
                                                getBinding().confirmButton.setVisibility(8)
                                                getWindow().addFlags(8192)
                                            }
                                        } else {
                                            val textView2 = getToolbar().findViewById<TextView>(R.id.toolbar_title)
                                            if (textView2 != null) {
                                                textView2.setText(R.string.manage_pwd)
                                            }
                                            getBinding().archiveButton.setText(R.string.set_pwd)
                                            // The archive button's icon reflects whether the lock
                                            // is currently enabled in LockSettings.
                                            if (LockSettings.isLockEnabled(getBaseContext())) {
                                                getBinding().archiveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_pwd_lock, 0, 0, 0)
                                            } else {
                                                getBinding().archiveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_pwd_unlock, 0, 0, 0)
                                            }
                                            getBinding().confirmButton.setText(R.string.confirm)
                                            getBinding().confirmButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_button_confirm, 0, 0, 0)
                                            getWindow().clearFlags(8192)
                                        }
                                        // Buttons start disabled, and the adapter starts with the
                                        // empty dateCards list and selection mode off; the real
                                        // cards arrive in onResume through refreshData.
                                        setButtonsEnabled(false)
                                        val dateCardAdapter = DateCardAdapter3(this, dateCards)
                                        this.adapter = dateCardAdapter
                                        dateCardAdapter.selectionMode = false
                                        dateCardAdapter.callback = AdapterCallback(this)
                                        getBinding().listView.setAdapter(adapter)
                                        // Each listener receives this activity; the first argument
                                        // of DeleteButtonListener and the second of
                                        // ArchiveButtonListener are both 0 here.
                                        ViewUtils.setClickListener(getBinding().deleteButton, DeleteButtonListener(0, this))
                                        ViewUtils.setClickListener(getBinding().archiveButton, ArchiveButtonListener(this, 0))
                                        ViewUtils.setClickListener(getBinding().confirmButton, ConfirmButtonListener(this))
                                        return
                                    }
                                    val resourceName = inflate.getResources().getResourceName(R.id.trashboard_root)
                                    throw NullPointerException("Missing required view with ID: $resourceName")
                                }
                                val resourceName2 = inflate.getResources().getResourceName(R.id.toolbar)
                                throw NullPointerException("Missing required view with ID: $resourceName2")
                            }
                            val resourceName3 = inflate.getResources().getResourceName(R.id.toolbar_stub)
                            throw NullPointerException("Missing required view with ID: $resourceName3")
                        }
                        val resourceName4 = inflate.getResources().getResourceName(R.id.list_view)
                        throw NullPointerException("Missing required view with ID: $resourceName4")
                    }
                    val resourceName5 = inflate.getResources().getResourceName(R.id.footer)
                    throw NullPointerException("Missing required view with ID: $resourceName5")
                }
                val resourceName6 = inflate.getResources().getResourceName(R.id.delete_button)
                throw NullPointerException("Missing required view with ID: $resourceName6")
            }
            val resourceName7 = inflate.getResources().getResourceName(R.id.confirm_button)
            throw NullPointerException("Missing required view with ID: $resourceName7")
        }
        val resourceName8 = inflate.getResources().getResourceName(R.id.archive_button)
        throw NullPointerException("Missing required view with ID: $resourceName8")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.search_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuId = item.getItemId()
        // Both the home button and the search action call finish, and in every case the item is
        // still passed on to the superclass.
        if (menuId != android.R.id.home) {
            if (menuId == R.id.action_search) {
                finish()
            }
        } else {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads the cards on every resume, so changes made while away from this screen show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        val isLockEnabled = getLockManager().isLockEnabled()
        val launchLockActivity = LockActivity2.Companion
        // The lock screen opens whenever the lock manager reports the lock enabled; otherwise it
        // opens only in mode 1 while LockState.needsUnlock is still set, and a successful
        // request-1000 result clears that flag.
        if (isLockEnabled) {
            launchLockActivity.launchFromActivity(this)
        } else if (managerMode == 1 && LockState.needsUnlock) {
            launchLockActivity.launchFromActivity(this)
        }
    }
}
