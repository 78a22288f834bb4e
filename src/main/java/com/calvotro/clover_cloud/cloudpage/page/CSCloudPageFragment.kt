/*
 * Hosts one cloud page inside a fragment. onCreate reads the page id and window-fitting flag from
 * the arguments, registers the fragment with CSCloudPageController under that id, and sets how the
 * window fits system bars. onCreateView inflates the root layout into the lateinit rootView. That
 * means loadData, findCellByCellId and containerView may only run after onCreateView. loadData
 * swaps in the view built by the cell manager and records the latest vertical scroll offset in
 * oldScrollYPos.
 */
package com.calvotro.clover_cloud.cloudpage.page

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.Logger
import kotlin.Pair
import kotlinx.coroutines.flow.MutableStateFlow
import com.calvotro.daysmatter.WindowHelper

class CSCloudPageFragment : Fragment(), CSCloudPageDisplayPage {
    private val TAG = "CSCloudPageFragment"
    override var currentPageId: String? = null
    override var oldScrollYPos: Int = 0
    override var reloadFlow: MutableStateFlow<Long>? = null
    override var isPaused = false
    private var fitsSystemWindows = false
    override val activityContext: Activity? get() = activity

    /**
     * Looked up again on every access; reading it before onCreateView has set rootView throws.
     */
    override val containerView: View? get() = rootView.findViewById(R.id.cs_cell_container_id)

    override fun findCellByCellId(cellId: String): View? {
        val containerView = rootView.findViewById<ViewGroup>(R.id.cs_cell_container_id)
        Logger.log(TAG) { "findCellByCellId: cellId:$cellId childCount:${containerView.childCount}" }
        // Only direct children of the container are scanned, and the first child whose tag equals
        // cellId wins.
        for (i in 0 until containerView.childCount) {
            containerView.getChildAt(i)?.let {
                Logger.log(TAG) { "findCellByCellId: getChildAt:$i tag:${it.getTag(R.id.cs_cell_id)}" }
                if (it.getTag(R.id.cs_cell_id) == cellId) {
                    return it
                }
            }
        }
        return null
    }

    override val pageLifeCycle: Lifecycle
        get() = lifecycle

    override fun loadData(
        page_data: Map<String, List<Pair<String, CSCellModel>>>,
        manager: CSCloudPageCellManager
    ) {
        Logger.log(TAG) { "loadData currentPageId:$currentPageId oldScrollYPos:$oldScrollYPos" }
        // Without a page id nothing is removed or added, so the current views stay on screen.
        val id = currentPageId ?: return
        // Clearing first keeps repeated loads from stacking one page view on top of another.
        rootView.removeAllViews()
        // The scroll callback keeps only dy, so oldScrollYPos always holds the last reported
        // vertical offset.
        rootView.addView(manager.loadPageByData(page_data, id) { _, dy ->
            oldScrollYPos = dy
        })
    }

    lateinit var rootView: ViewGroup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentPageId = it.getString(ARG_PAGE_ID)
            fitsSystemWindows = it.getBoolean(ARG_FITS_SYSTEM_WINDOWS, false)
            val id = currentPageId
            if (id != null) {
                // Registration is keyed by page id, which lets CSCloudPageController.getPage reach
                // this fragment later; with no id, nothing is registered.
                CSCloudPageController.addPage(id, this)
            }
        }
        activity?.let {
            // The window may be null, in which case neither setting is applied.
            it.window?.run {
                // 保证系统层适配
                WindowHelper.setDecorFitsSystemWindows(this, fitsSystemWindows)
                // 保证 UI 层适配
                if (!fitsSystemWindows) {
                    statusBarColor = Color.TRANSPARENT
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_cs_cloud_page, container, false) as ViewGroup
        return rootView
    }

    override fun onPageClose() {
        // Closing the page finishes the whole host activity, not just this fragment.
        activity?.finish()
    }

    companion object {
        const val ARG_PAGE_ID = "ARG_PAGE_ID"
        const val ARG_FITS_SYSTEM_WINDOWS = "ARG_FITS_SYSTEM_WINDOWS"

        @JvmStatic
        fun newInstance(pageId: String, fitsSystemWindows: Boolean = false) =
            CSCloudPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PAGE_ID, pageId)
                    putBoolean(ARG_FITS_SYSTEM_WINDOWS, fitsSystemWindows)
                }
            }
    }

    override fun showShareSheet(
        sheet: CSCloudPageBottomSheet
    ) {
        // The sheet is attached to the parent fragment manager under the tag "dialog".
        sheet.show(parentFragmentManager, "dialog")
    }
}
