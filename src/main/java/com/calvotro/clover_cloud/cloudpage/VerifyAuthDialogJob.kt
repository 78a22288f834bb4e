/*
 * Delays, then decides whether a loading dialog is shown while a background Future runs. It sleeps
 * on its calling thread for dialogDelayMills, writes the current time into the shared
 * dialogStartTimestamp ref, and stops if the Future is already done. Otherwise, when
 * isNeedLoadingDialog is set, it posts VerifyAuthShowDialogTask to the main-thread executor,
 * handing over the same Ref holders and views so both sides share state.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.calvotro.daysmatter.AppExecutors
import kotlin.jvm.internal.Ref
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.LongRef
import java.util.concurrent.Future

class VerifyAuthDialogJob(
    private val dialogDelayMills: Long,
    private val dialogStartTimestamp: LongRef,
    private val backgroundJob: Future<*>,
    private val isNeedLoadingDialog: Boolean,
    private val mainExecutor: AppExecutors.MainThreadExecutor,
    private val popWnd: Ref.ObjectRef<PopupWindow>,
    private val context: Activity,
    private val isShowingDialog: Ref.BooleanRef,
    private val contentView: View,
    private val isManualCanceled: Ref.BooleanRef,
    private val dialogMinDisplayMills: Long,
    private val failureHintText: String,
    private val dialogDelayJob: Ref.ObjectRef<Runnable>,
    private val parentView: View
): Runnable {

    override fun run() {
        Logger.log("CSJobExecutor", VERIFY_AUTH_START_LOG)
        Thread.sleep(dialogDelayMills)
        Logger.log("CSJobExecutor", VerifyAuthDelayLog(dialogDelayMills))
        // The timestamp is written before the done check, so it is set even when no dialog
        // follows; it is also handed to the dialog task together with dialogMinDisplayMills.
        dialogStartTimestamp.element = System.currentTimeMillis()
        if (backgroundJob.isDone) {
            Logger.log("CSJobExecutor", VERIFY_AUTH_DONE_LOG)
            return
        }
        if (isNeedLoadingDialog) {
            mainExecutor.execute(VerifyAuthShowDialogTask(
                popWnd,
                context,
                isShowingDialog,
                contentView,
                isManualCanceled,
                dialogMinDisplayMills,
                dialogStartTimestamp,
                failureHintText,
                backgroundJob,
                dialogDelayJob,
                parentView
            ))
        } else {
            Logger.log("CSJobExecutor", VerifyAuthNotNeedDialogLog)
            return
        }
    }
}
