/*
 * Click handler that ignores the clicked view and the model and only invokes the optional dismiss
 * callback.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View

class ContentViewClickListener(
    private val hybridModel: CSAdBaseHybridModel, private val onInnerDismissClicked: (() -> Unit)?
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        onInnerDismissClicked?.invoke()
    }
}
