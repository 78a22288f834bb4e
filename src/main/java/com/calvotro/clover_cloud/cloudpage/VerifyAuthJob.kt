/*
 * Runs the cloud login on a background thread and hands the outcome to the main thread through
 * mainExecutor. The result is assigned only if login returns without throwing, and a non-null
 * result later counts as success. If login throws, the exception is logged and a toast task is
 * posted. In the finally block, when a loading dialog is used, the thread sleeps out the rest of
 * the minimum display time before posting VerifyAuthShowDialogAfterTask; otherwise it posts
 * VerifyAuthJobFinishAfterTask at once.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.content.DialogInterface
import com.calvotro.daysmatter.AppExecutors
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.OneArgAction
import com.calvotro.daysmatter.la5
import com.calvotro.daysmatter.nc4
import com.calvotro.daysmatter.qc4
import com.calvotro.daysmatter.rc4
import java.util.concurrent.CountDownLatch

class VerifyAuthJob(
    val result: rc4<Any?>,//存放任务中执行的返回结果，通过该值判断任务的执行状态
    val mainExecutor: AppExecutors.MainExecutor,
    //是否需要显示等待框
    val isNeedLoadingDialog: Boolean,
    //等待框最短显示时间
    val dialogMinDisplayMills: Long,
    val dialogStartTimestamp: qc4,
    //结束前需要提示的错误信息
    val failureHintText: String?,
    val context: Activity,
    //等待框正在显示标记
    val isShowingDialog: nc4,
    //等待框是否被手动取消
    val isManualCanceled: nc4,
    val onFinished: OneArgAction<Any?>,
    //等待框弹窗
    val popWnd: rc4<LoadingDialog?>,

    //云控制请求对象
    val cloudNetController: CloudNetController,
    val userName: String,
    val password: String,

    //回调结果存储
    val inlinedResult: nc4,
    val statusNotificationManager: CSStatusNotificationManager,
    val inlinedActivity: Activity,
    val inlinedDialog: DialogInterface,
    val countDownLatch: CountDownLatch,
) : Runnable {
    override fun run() {
        try {
            Logger.log("CSJobExecutor", VerifyAuthJobStartLog)
            //开始执行任务
            val rc = this.result

            // The callback receives the inlined fields and the latch; an exception thrown here
            // skips the result assignment below.
            cloudNetController.login(
                userName,
                password,
                VerifyAuthCloudCallback(inlinedResult, statusNotificationManager,
                    inlinedActivity, inlinedDialog, countDownLatch)
            )

            rc.OooOO0 = la5.OooO00o
        } catch (e: Exception) {
            //任务抛出异常
            Logger.log("CSJobExecutor", VerifyAuthJobThrewExceptionLog(e))
            //结束前提示出错信息
            mainExecutor.execute(
                VerifyAuthJobExceptionToast(
                    result,
                    failureHintText,
                    context
                )
            )
        } finally {
            //任务完成，有弹窗需要延时关闭
            val rc: rc4<Any?> = this.result//别名.
            // Any non-null value counts as success; this flag feeds both the finish log and the
            // dialog follow-up task.
            val success = rc.OooOO0 != null
            if (isNeedLoadingDialog) {
                Logger.log(
                    "CSJobExecutor",
                    VerifyAuthJobFinishLog(
                        success,
                        isNeedLoadingDialog,
                        isShowingDialog
                    )
                )
                // Time the dialog must still stay up: with a 1000 ms minimum and 400 ms elapsed,
                // 600 ms remain; zero or negative means the minimum has already passed.
                val restDialogDisplayMills =
                    dialogMinDisplayMills - (System.currentTimeMillis() - dialogStartTimestamp.OooOO0)
                if (restDialogDisplayMills > 0) {
                    //保证等待框至少显示最短时间
                    Logger.log("CSJobExecutor", VerifyAuthJobKeepDialogLog(restDialogDisplayMills))
                    // Sleeps on this background thread, not the main thread, so the dialog stays
                    // visible meanwhile.
                    Thread.sleep(restDialogDisplayMills)
                }
                mainExecutor.execute(
                    VerifyAuthShowDialogAfterTask(
                        isManualCanceled,
                        onFinished,
                        rc,
                        popWnd,
                        success,
                        dialogMinDisplayMills
                    )
                )
            } else {
                // With no loading dialog there is nothing to wait for, so onFinished and the
                // result go straight to the main thread.
                mainExecutor.execute(
                    VerifyAuthJobFinishAfterTask(
                        onFinished,
                        rc
                    )
                )
            }
        }
    }
}
