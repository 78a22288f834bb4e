/*
 * Handles the reply to a double-authentication request and reports back through shared state. A
 * successful reply sets the shared flag, and failures show a sign-in error alert. In every branch
 * the dialog's dismissal block is then lifted and the latch is counted down.
 */
package com.calvotro.clover_cloud.cloudpage

import android.app.Activity
import android.content.DialogInterface
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.models.user_entities.CSDoubleAuthEntity
import kotlin.jvm.internal.Ref
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.OneArgAction
import java.util.concurrent.CountDownLatch

internal class DoubleAuthResultAction (private val result: Ref.BooleanRef, private val statusNotificationManager: CSStatusNotificationManager?,
    private val activity: Activity, private val dialog: DialogInterface?, private val countDownLatch: CountDownLatch):
    FunctionBase<Unit>(1), OneArgAction<CSDoubleAuthEntity?, Unit> {
    override fun invoke(data: CSDoubleAuthEntity?) {
        // A null reply counts as failure and shows the generic double-auth error strings.
        if (data == null) {
            statusNotificationManager?.showSignInErrorAlert(
                activity,
                activity.getString(R.string.cs_double_auth_error_title),
                activity.getString(R.string.cs_double_auth_error_sub_title),
                false
            )
        } else {
            if (data.success == true) {
                result.value = true
            } else {
                // An unsuccessful reply without an alert leaves the flag false and shows nothing.
                data.alert?.let {
                    statusNotificationManager?.showSignInErrorAlert(
                        activity,
                        it.title,
                        it.subtitle,
                        false
                    )
                }
            }
        }
        dialog?.let { CSAndroidCldpPlatform.tryBlockDismiss(it, false) }
        // Counting down last lets a thread waiting on the latch read the flag after it is set.
        countDownLatch.countDown()

    }
}
