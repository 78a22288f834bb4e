/*
 * Handles the loading popup's dismissal. It decides whether the user closed the popup early and
 * logs that. On an early close it shows the failure hint, then it clears the showing flag and
 * cancels both the background job and any pending delayed dialog job.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.widget.PopupWindow
import android.widget.Toast
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.nc4
import com.calvotro.daysmatter.qc4
import com.calvotro.daysmatter.rc4
import java.util.concurrent.Future

class VerifyAuthDismissListener(
    val isManualCanceled: nc4,
    val dialogMinDisplayMills: Long,
    val dialogStartTimestamp: qc4,
    val failureHintText: String?,
    private val context: Activity,
    val isShowingDialog: nc4,
    val backgroundJob: Future<*>,
    val dialogDelayJob: rc4<Future<*>?>,
) : PopupWindow.OnDismissListener {
    /**
     * A dismissal counts as manual while the minimum display time has not yet passed: with a 500
     * ms minimum and 200 ms elapsed, 500 - 200 = 300 > 0, so it is manual.
     */
    override fun onDismiss() {
        //确认是否人为取消
        isManualCanceled.OooOO0 =
            dialogMinDisplayMills - (System.currentTimeMillis() - dialogStartTimestamp.OooOO0) > 0
        Logger.log(
            "CSJobExecutor",
            VerifyAuthDialogDismissLog(
                isManualCanceled
            )
        )
        if (isManualCanceled.OooOO0) failureHintText?.let {
            Toast.makeText(
                context,
                it,
                Toast.LENGTH_SHORT
            ).show()
        }
        isShowingDialog.OooOO0 = false
        //无论完没完成，总是尝试取消任务
        backgroundJob.cancel(true)
        // Cancelling an already finished future has no effect, so this is harmless after
        // completion; the holder may still be null, hence the safe call.
        dialogDelayJob.OooOO0?.cancel(true)
    }
}
