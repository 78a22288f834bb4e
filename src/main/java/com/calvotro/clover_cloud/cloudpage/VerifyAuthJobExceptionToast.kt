/*
 * Runs on the main thread after the login job throws. It clears the shared result so the job reads
 * as failed, logs the step, and then shows the failure hint only if one was given.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.widget.Toast
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.rc4

class VerifyAuthJobExceptionToast(
    val result: rc4<Any?>,
    val failureHintText: String?,
    val context: Activity,
) : Runnable {
    override fun run() {
        result.OooOO0 = null

        Logger.log("CSJobExecutor", VerifyAuthJobExceptionToastLog)
        //结束前提示出错信息
        failureHintText ?: return
        Toast.makeText(context, failureHintText, Toast.LENGTH_SHORT).show()
    }
}
