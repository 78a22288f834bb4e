/*
 * Lets the user pick one of the locally stored events, in one of three modes read from the
 * ADD_MODE intent extra; the mode sets the toolbar title and whether a footer of default album
 * items is added under the list. onCreate binds the views by hand, throwing a NullPointerException
 * that names any view missing from the layout, and attaches an adapter that has no data yet. Each
 * onResume reloads the events in a coroutine, feeds them to that same adapter, switches the empty
 * stub, and in album mode rebuilds the footer. A result with request code 111 and result code 2
 * that carries an event id opens CamEventActivity for it and closes this screen.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.ActivitySelectEventBinding
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.DateCardAdapter2
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.DefaultAlbumMattersManager
import com.calvotro.daysmatter.FooterBinding
import com.calvotro.daysmatter.IconIds
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.IncludedLayoutBinding
import com.calvotro.daysmatter.ItemClickListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.StyleItemClickListener
import com.calvotro.daysmatter.SelectEventInsets
import com.calvotro.daysmatter.setupViews
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.recycler_items.AlbumDefaultItem
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.launch

class SelectEventActivity : BaseActivity2() {
    /**
     * Neither of these is assigned in this class, yet the coroutine in onResume reads both, so
     * they must be set before the first onResume.
     */
    lateinit var defaultAlbumMattersManager: DefaultAlbumMattersManager
    lateinit var dateCardItemRepository: DateCardItemRepository

    private lateinit var binding: ActivitySelectEventBinding
    /**
     * Assigned only in album mode and read only under the same check in onResume, so the other
     * modes never touch it.
     */
    private lateinit var footerBinding: FooterBinding
    private var adapter: DateCardAdapter2? = null

    /**
     * Stays null until the first load in onResume, so the adapter starts with no data.
     */
    private var dateCardList: List<DateCardItem>? = null

    private var addMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to DEFAULT_ADD_MODE, so the title becomes add_event and no
        // footer is built.
        addMode = intent.getIntExtra("ADD_MODE", DEFAULT_ADD_MODE)

        val rootView = layoutInflater.inflate(R.layout.activity_select_event, null, false)
        val listView = ViewFinder.findChildViewById(R.id.list_view, rootView) as ListView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.list_view)
            )
        val emptyStub = ViewFinder.findChildViewById(R.id.empty_stub, rootView) as ViewStub?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.empty_stub)
            )
        val includedView = ViewFinder.findChildViewById<View>(R.id.include_layout, rootView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.include_layout)
            )
        IncludedLayoutBinding.bind(includedView)
        val contentContainer =
            ViewFinder.findChildViewById(R.id.content_container, rootView) as CSMaxWidthLinearLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(R.id.content_container)
                )
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        binding = ActivitySelectEventBinding(rootView as LinearLayout, listView, emptyStub, contentContainer)
        setContentView(binding.root)
        setupViews()
        ViewUtils.applyInsets(this, SelectEventInsets(this, 1))
        val keyboardHelper = WindowInsetsHelper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the controller by API level, checking the highest level first. For example, API 28
        // fails the 30 check and gets Api26InsetsController, and anything below 23 gets
        // LegacyInsetsController.
        val insetsController = if (sdkInt >= 30) {
            Api30InsetsController(window, keyboardHelper)
        } else if (sdkInt >= 26) {
            Api26InsetsController(window, keyboardHelper)
        } else if (sdkInt >= 23) {
            Api23InsetsController(window, keyboardHelper)
        } else {
            LegacyInsetsController(window, keyboardHelper)
        }
        insetsController.setLightStatusBars(false)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Maps each of the three modes to its title string.
        val titleResId = when (addMode) {
            DEFAULT_ADD_MODE -> R.string.add_event
            ITEM_ADD_MODE -> R.string.event_import_item
            ALBUM_ADD_MODE -> R.string.event_import_album
            else -> {
                0
            }
        }

        // The safe call skips the title if the toolbar has no view with this id.
        getToolbar().findViewById<TextView>(R.id.title)?.setText(titleResId)

        adapter = DateCardAdapter2(this, dateCardList, "StyleList")

        binding.listView.adapter = adapter
        binding.listView.onItemClickListener = StyleItemClickListener(this)

        // The footer exists only in album mode. Its flexbox starts empty and is filled on each
        // resume.
        if (addMode == ALBUM_ADD_MODE) {
            val footerView = layoutInflater.inflate(R.layout.footer_select_event, null, false)
            val flexbox = ViewFinder.findChildViewById(R.id.flexbox, footerView) as FlexboxLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + footerView.resources.getResourceName(R.id.flexbox)
                )
            footerBinding = FooterBinding(footerView as LinearLayout, flexbox)
            binding.listView.addFooterView(footerBinding.root)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The block runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {

            dateCardList =
                dateCardItemRepository.getDateCardItems("CATEGORY_LOCAL_ID_ALL_PARENT")

            adapter?.updateData(dateCardList)
            adapter?.notifyDataSetChanged()
            // A null list gives null here, which is not 0, so a null result hides the stub the
            // same way a non-empty list does. Only an empty list shows it.
            if (dateCardList?.size == 0) {
                binding.emptyStub.visibility = View.VISIBLE
            } else {
                binding.emptyStub.visibility = View.GONE
            }

            if (addMode == ALBUM_ADD_MODE) {
                val albumDefaultItemList: List<AlbumDefaultItem> =
                    defaultAlbumMattersManager.getDefaultAlbumMatters()

                // Clears the chips from the previous resume so that they are not added twice.
                footerBinding.flexbox.removeAllViews()


                for (model in albumDefaultItemList) {

                    val itemView = this@SelectEventActivity.layoutInflater.inflate(
                        R.layout.item_flex_album,
                        null,
                        false
                    )

                    val iconView: ImageView =
                        ViewFinder.findChildViewById(com.calvotro.clover_common.R.id.icon, itemView) as ImageView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        itemView.resources.getResourceName(com.calvotro.clover_common.R.id.icon)
                            )
                    val titleView: TextView =
                        ViewFinder.findChildViewById(com.calvotro.clover_common.R.id.title, itemView) as TextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        itemView.resources.getResourceName(com.calvotro.clover_common.R.id.title)
                            )
                    val newView: LinearLayout = itemView as LinearLayout
                    titleView.text = model.dateCardItem.getTitle()

                    // The icon loads only when an id is present and IconIds.resolve maps it to a
                    // non-null value; otherwise the view keeps whatever the layout sets.
                    if (model.defaultIconId != null) {
                        val iconId: String? = IconIds.resolve(model.defaultIconId.toString())
                        if (iconId != null) {
                            ImageLoader.getInstance().load(iconView, iconId)
                        }
                    }

                    ViewUtils.setClickListener(newView, ItemClickListener(1, this@SelectEventActivity, model))
                    footerBinding.flexbox.addView(newView)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Any other request or result code, or a result without an event id, leaves this screen
        // open.
        if (requestCode == 111 && resultCode == 2) {
            val result = data?.getParcelableExtra<DateCardItem>("DateResult")
            val event = result?.eventId
            if (event != null) {

                val intent = Intent(this, CamEventActivity::class.java)
                intent.putExtra("VALUE_EVENT_ID", event)
                startActivity(intent)

                // Finishing after the start takes this screen off the back stack, so Back from
                // CamEventActivity does not return here.
                finish()
            }
        }
    }

    /**
     * These values are the ones the ADD_MODE extra is compared against.
     */
    companion object {
        private const val DEFAULT_ADD_MODE = 0
        private const val ITEM_ADD_MODE = 1
        private const val ALBUM_ADD_MODE = 2
    }
}
