/*
 * Activity that hosts one cloud page, identified by the page id passed in its launch intent.
 * onCreate reads that id and registers the activity with CSCloudPageController. loadData puts the
 * view the manager builds for that page into the container layout and records the latest scroll
 * offset. The other overrides give the page its context, lifecycle, cell container and cell
 * lookup, and close it with finish.
 */
package com.calvotro.clover_cloud.cloudpage.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import com.calvotro.daysmatter.WindowHelper

class CSCloudPageActivity: BaseActivity(), CSCloudPageDisplayPage {
    private val TAG = "CSCloudPageActivity"

    /**
     * Stays null if the intent lacks ARG_PAGE_ID; in that case the page is never registered and
     * loadData does nothing.
     */
    override var currentPageId: String? = null;
    /**
     * Updated from the scroll callback that loadData hands to the manager.
     */
    override var oldScrollYPos: Int = 0;
    override var reloadFlow: MutableStateFlow<Long>? = null;
    override var isPaused: Boolean = false;

    companion object {
        @JvmStatic
        fun start(context: Context, pageId: String) {
            val bundle = Bundle()
            bundle.putString(ARG_PAGE_ID, pageId)
            val intent = Intent(context, CSCloudPageActivity::class.java)
            // Needed when context is not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        const val ARG_PAGE_ID = "ARG_PAGE_ID"
    }

    override fun onPageClose() {
        finish()
    }

    override fun showShareSheet(sheet: CSCloudPageBottomSheet) {
        sheet.show(this.supportFragmentManager, "dialog")
    }

    /**
     * Scans only the direct children of the cell container and returns the first whose cs_cell_id
     * tag equals cellId; nested views are not searched, and null means no match.
     */
    override fun findCellByCellId(cellId: String): View? {
        val containerView = findViewById<ViewGroup>(R.id.cs_cell_container_id)
        for (i in 0 until containerView.childCount) {
            val cell = containerView.getChildAt(i);
            if (cell != null && cell.getTag(R.id.cs_cell_id) == cellId) {
                return cell;
            }
        }
        return null
    }

    override val activityContext: Activity
        get() {
            return this;
        }
    override val pageLifeCycle: Lifecycle
        get() {
            return this.lifecycle;
        }
    override val containerView: View
        get() {
            return findViewById(R.id.cs_cell_container_id)
        }

    override fun loadData(
        page_data: Map<String, List<Pair<String, CSCellModel>>>,
        manager: CSCloudPageCellManager
    ) {
        Logger.log(TAG)
        { "loadData currentPageId:" + currentPageId + " oldScrollYPos:" + oldScrollYPos }
        if (currentPageId != null) {
            val container = findViewById<FrameLayout>(R.id.container)
            // Clearing first makes a repeated load replace the page instead of stacking views.
            container.removeAllViews()
            container.addView(
                manager.loadPageByData(
                    page_data,
                    currentPageId!!,
                    true
                ) { _: RecyclerView, scrolledY: Int ->
                    oldScrollYPos = scrolledY
                }
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cscloud_page)
        val intent = intent
        if (intent != null) {
            // getStringExtra returns null when the extra is absent.
            currentPageId = intent.getStringExtra(ARG_PAGE_ID)
        }

        if (currentPageId != null) {
            CSCloudPageController.addPage(currentPageId!!, this)
        }
        window?.let { WindowHelper.setDecorFitsSystemWindows(it, false) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the transparent status bar is set again each time the activity
        // returns to the foreground.
        window?.let {
            window.statusBarColor = Color.TRANSPARENT
        }
    }
}
