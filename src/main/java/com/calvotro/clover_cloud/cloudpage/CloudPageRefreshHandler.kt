/*
 * Pull-to-refresh handler for one cloud page. It allows the pull only when the list can be pulled
 * down, then asks the current controller's container to reload the page from the network. One
 * second later it closes the header on the main thread, whether or not the reload succeeded.
 * Reload errors are caught and logged only in debug builds.
 */
package com.calvotro.clover_cloud.cloudpage

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.DebugConfig
import com.calvotro.daysmatter.d95
import com.calvotro.daysmatter.e95
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 下拉刷新
 */
class CloudPageRefreshHandler(
    private val recyclerView: RecyclerView?,
    private val pageId: String,
    private val manager: CSCloudPageCellManager
) : d95() {
    override fun checkCanDoRefresh(frame: e95?, content: View?, header: View?): Boolean {
        // Passes the stored RecyclerView rather than the content argument, so the pull check uses
        // the list.
        return d95.checkContentCanBePulledDown(frame, recyclerView, header)
    }

    override fun onRefreshBegin(frame: e95?) {
        try {
            CSCloudPageController.currentController.container.reloadPageFromNetwork(pageId)
        } catch (e: Exception) {
            val tag = manager.TAG
            val message = "reloadPageFromNetwork error: ${e.message}"
            if (DebugConfig.isDebug) {
                Log.e(tag, message, e)
            }
        }
        MainScope().launch {
            // 执行关闭逻辑
            // Close header;
            delay(1000L)
            frame?.run {
                // 3: refreshing, 4: refresh complete
                if (OooO0OO == 3) {
                    // The remaining wait is OooOo0 minus the time elapsed since OooOo0O. For
                    // example, 500 with 1200 elapsed gives -700, so the refresh completes now,
                    // while 200 elapsed gives 300, so the close is reposted.
                    val delay = (OooOo0 - (System.currentTimeMillis() - OooOo0O)).toInt()
                    if (delay <= 0) {
                        OooO0OO = 4
                        if (OooOOO.OooO0o0 && OooO0OO()) {
                            // no-ops
                        } else {
                            OooO0o0()
                        }
                    } else {
                        postDelayed(OooOoO0, delay.toLong())
                    }
                }
            }
        }
    }
}
