/*
 * Shows the default matters as a vertical list, loaded through DefaultMattersManager into a
 * RecyclerItems adapter. onCreate inflates the layout, looks up three required child views in a
 * fixed order, builds the binding, styles the toolbar and status bar, then starts the first load
 * in lifecycleScope. The activity is on the default EventBus from onCreate until onDestroy, and
 * each EventBusMessageInvalidateCache received in that time reloads the list. Both adapter and
 * defaultMattersManager must be assigned before loadMatters runs.
 */
package com.calvotro.daysmatter.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.DefaultMattersBinding
import com.calvotro.daysmatter.DefaultMattersManager
import com.calvotro.daysmatter.KeyboardController
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.NavigationListener
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.StickerAdapterListener
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ToolbarListener
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.setupViews
import com.calvotro.daysmatter.ui.views.ScrollingBackgroundRecyclerView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DefaultMattersActivity :
    BaseActivity() {


    /**
     * Read by loadMatters; if it is still unassigned when a load runs, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultMattersManager: DefaultMattersManager


    lateinit var binding: DefaultMattersBinding
    lateinit var adapter: RecyclerItems

    /**
     * Replaces the adapter's whole item list and calls notifyDataSetChanged, so every visible row
     * rebinds rather than only the changed ones.
     */
    suspend fun loadMatters() {
        adapter.items = defaultMattersManager.loadDefaultMatters()
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy so the bus does not keep delivering to a destroyed
        // activity.
        EventBus.getDefault().register(this)
        val view = layoutInflater.inflate(R.layout.activity_default_matters, null, false)
        // Id of the view currently being looked up, reported if it is missing
        var id = R.id.default_matters_recycler
        // Each lookup runs only if the one before it succeeded, and id is moved forward first, so
        // a failure leaves id at the missing view: if the toolbar lookup returns null, id is still
        // R.id.toolbar when the throw below runs.
        val recyclerView = ViewFinder.findChildViewById<View>(R.id.default_matters_recycler, view) as ScrollingBackgroundRecyclerView?
        if (recyclerView != null) {
            id = R.id.toolbar
            val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar, view)
            if (toolbarView != null) {
                ToolbarBinding.bind(toolbarView)
                id = R.id.contentLayout
                val contentLayout = ViewFinder.findChildViewById<View>(R.id.contentLayout, view) as CSMaxWidthLinearLayout?
                if (contentLayout != null) {
                    val root = view as LinearLayout
                    binding = DefaultMattersBinding(root, recyclerView, contentLayout)
                    setContentView(root)
                    setupViews()
                    ViewUtils.applyInsets(this, ToolbarListener(1, this))
                    val currentWindow = window
                    val decorView = window.decorView
                    val keyboardController = KeyboardController(decorView)
                    // Picks a controller by API level, the first match winning: SDK 28 gets
                    // Api26InsetsController, SDK 21 gets LegacyInsetsController.
                    val sdkInt = Build.VERSION.SDK_INT
                    (if (sdkInt >= 30) Api30InsetsController(currentWindow, keyboardController)
                    else if (sdkInt >= 26) Api26InsetsController(currentWindow, keyboardController)
                    else if (sdkInt >= 23) Api23InsetsController(currentWindow, keyboardController)
                    else LegacyInsetsController(currentWindow, keyboardController))
                        .setLightStatusBars(false)
                    // Only the end side gets padding, 10dp converted to pixels.
                    toolbar.setPadding(0, 0, ViewUtils.dpToPx(10), 0)
                    supportActionBar?.setDisplayShowTitleEnabled(false)
                    toolbar.setNavigationOnClickListener(NavigationListener(1, this))
                    toolbar.findViewById<ImageView>(R.id.logo)?.setImageResource(R.drawable.header_logo_image_default_matters)

                    adapter = RecyclerItems(
                        StickerAdapterListener(this)
                    )
                    binding.recyclerView.layoutManager = LinearLayoutManager(this)
                    binding.recyclerView.adapter = adapter
                    // The launched load is cancelled with lifecycleScope when the activity is
                    // destroyed.
                    lifecycleScope.launch {
                        loadMatters()
                    }
                    // Returns so that a fully found layout never reaches the throw below.
                    return
                }
            }
        }
        // Reached only when one of the three lookups returned null; the message names that view's
        // resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery keeps the adapter update on the UI thread; each event starts a new,
     * independent load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ignore: EventBusMessageInvalidateCache?) {
        lifecycleScope.launch {
            loadMatters()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
