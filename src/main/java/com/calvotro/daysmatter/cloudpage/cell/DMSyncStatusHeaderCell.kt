/*
 * Shows a cloud-page header cell that switches between a pulsing syncing icon and an idle icon as
 * a syncing state changes, and shows or hides a guide link. generateInnerView inflates the layout,
 * and setUpDataModel binds that same view, wires its two tap handlers and starts one coroutine per
 * bind. The coroutine first sets the guide link from CamPresenter.checkState, then collects the
 * debounced syncing flow and updates views on the main thread. The field syncingJob links
 * successive binds, so only the newest collector keeps driving the views.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudPageBackgroundCellView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.CoroutineScopeFactory
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.ServiceLocator
import com.calvotro.daysmatter.SyncStatusHeaderBinding
import com.calvotro.daysmatter.SyncingStateEntryPoint
import com.calvotro.daysmatter.SyncingStateUseCase
import com.calvotro.daysmatter.setClickListener
import com.calvotro.daysmatter.ui.activity.CamGuideActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DMSyncStatusHeaderCell(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CLCloudPageBackgroundCellView<DMSyncStatusHeaderConfig>(context, attrs, defStyleAttr) {

    val TAG = "DMSyncStatusHeaderCell"

    /** The collector of the last bind; a new bind cancels it before starting its own. */
    private var syncingJob: Job? = null

    override fun generateInnerView(): View {
        val binding =
            SyncStatusHeaderBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        // Needs the view built by generateInnerView; a null view throws here.
        val binding = SyncStatusHeaderBinding.bind(view!!)

        binding.root.setClickListener {
            // A tap anywhere on the cell sends the keyed action "action" for this pageId and
            // cellId to the current controller's container.
            CSCloudPageController.currentController.container.performCellKeyedAction(pageId, cellId, "action", null, null)
        }

        binding.textHow.setClickListener {
            CamGuideActivity.start(context)
        }

        syncingJob?.cancel()
        syncingJob = CoroutineScopeFactory.create().launch {
            // The guide link is only shown while the state reports zero
            val visible = CamPresenter.checkState() == 0

            // View changes are switched to the main thread because the launched coroutine is not
            // bound to it.
            withContext(Dispatchers.Main) {
                if (visible) {
                    binding.textHow.visibility = View.VISIBLE
                } else {
                    binding.textHow.visibility = View.GONE
                }
            }

            // debounce(500) drops any state that changes again within 500 ms, so only a state held
            // for 500 ms reaches the views. collect keeps this coroutine suspended until the next
            // bind cancels it.
            syncingStateUseCase.syncingStateFlow.debounce(500).collect { pair ->
                withContext(Dispatchers.Main) {
                    Logger.log(TAG) {
                        "syncingStateFlow isSyncing: ${pair.first}"
                    }

                    // pair.first is the syncing flag; the visibility checks make a repeated value
                    // a no-op, so emitting true twice leaves the running pulse alone instead of
                    // restarting it.
                    if (pair.first) {
                        if (binding.syncingIcon.visibility == View.GONE) {
                            binding.syncingIcon.visibility = View.VISIBLE
                            binding.idleIcon.visibility = View.GONE

                            // Pulse the syncing icon until syncing ends
                            val animation = AlphaAnimation(0.3f, 1.0f)
                            animation.duration = 800
                            animation.repeatCount = Animation.INFINITE
                            animation.repeatMode = Animation.REVERSE
                            binding.syncingIcon.animation = animation
                            animation.start()

                            binding.syncingLabel.visibility = View.VISIBLE
                        }
                    } else {
                        if (binding.syncingIcon.visibility == View.VISIBLE) {
                            // The infinite animation has to be cleared, since hiding the icon
                            // alone does not end it.
                            binding.syncingIcon.clearAnimation()
                            binding.syncingIcon.visibility = View.GONE
                            binding.idleIcon.visibility = View.VISIBLE
                            binding.syncingLabel.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun setUpConfig(config: DMSyncStatusHeaderConfig, view: View?, cellManager: CSCloudPageCellManager) {
        SyncStatusHeaderBinding.bind(view!!)
    }

    companion object {
        private fun createSyncingStateUseCase(context: Context): SyncingStateUseCase {
            return ServiceLocator.get(context, SyncingStateEntryPoint::class.java)
                .createUseCase()
        }
    }

    /**
     * Created on first access, which happens inside the first bind's coroutine, and then reused by
     * every later bind of this cell.
     */
    private val syncingStateUseCase: SyncingStateUseCase by lazy {
        createSyncingStateUseCase(context)
    }
}
