/*
 * When invoked, finishes the activity held by ActivityHolder, if there is one, and ignores the
 * passed Uri.
 */
package com.calvotro.clover_cloud.cloudpage

import android.net.Uri
import com.calvotro.daysmatter.ActivityHolder
import com.calvotro.daysmatter.FunctionBase
import com.calvotro.daysmatter.OneArgAction

internal object FinishActivityAction: FunctionBase<Unit>(1), OneArgAction<Uri, Unit> {

    override fun invoke(uri: Uri) {
        ActivityHolder.activity?.finish()
    }
}
