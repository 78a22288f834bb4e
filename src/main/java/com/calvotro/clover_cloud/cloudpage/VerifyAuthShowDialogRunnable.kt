/*
 * Creates and shows the full-screen loading popup on the main thread, stores it in popWnd, and
 * then sets isShowingDialog. The popup gets a VerifyAuthDismissListener built from the same flags,
 * timestamp and job holders. Closing the popup therefore cancels the background job and the
 * delayed dialog job and decides whether the close was manual.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.calvotro.daysmatter.LoadingDialog
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.nc4
import com.calvotro.daysmatter.qc4
import com.calvotro.daysmatter.rc4
import java.util.concurrent.Future

class VerifyAuthShowDialogRunnable(
    private val popWnd: rc4<LoadingDialog?>,
    private val context: Activity,
    private val isShowingDialog: nc4,
    private val contentView: View,
    private val isManualCanceled: nc4,
    private val dialogMinDisplayMills: Long,
    private val dialogStartTimestamp: qc4,
    private val failureHintText: String?,
    private val backgroundJob: Future<*>,
    private val dialogDelayJob: rc4<Future<*>?>,
    private val parentView: View,
) : Runnable {
    override fun run() {
        Logger.log("CSJobExecutor", VerifyAuthShowDialogLog)
        //显示弹窗
        popWnd.OooOO0 =
            LoadingDialog(context).apply {
                setContentView(contentView) //设置自定义布局
                width = ViewGroup.LayoutParams.MATCH_PARENT //设置PopupWindow的宽度为全屏
                height = ViewGroup.LayoutParams.MATCH_PARENT //设置PopupWindow的高度为全屏
                isTouchable = true //允许PopupWindow的内容区域响应控件事件
                // A focusable popup also receives the back key, so the user can dismiss it that
                // way, which counts as manual if the minimum time has not passed.
                isFocusable = true //PopupWindow将获取焦点
                isOutsideTouchable = false //点击PopupWindow外部不会关闭PopupWindow
                // The listener is attached before showAtLocation, so any dismissal after showing
                // runs it.
                setOnDismissListener(
                    VerifyAuthDismissListener(
                        isManualCanceled, dialogMinDisplayMills, dialogStartTimestamp,
                        failureHintText, context, isShowingDialog, backgroundJob, dialogDelayJob
                    )
                )
                // Centred on parentView with no offset.
                showAtLocation(parentView, Gravity.CENTER, 0, 0)
            }
        // Set only after showAtLocation returns; the dismiss listener clears it again.
        isShowingDialog.OooOO0 = true
    }
}
