/*
 * Behaves the same as ContentViewClickListener: the clicked view is ignored and only the optional
 * dismiss callback runs.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View

class ContentViewClickListenerTwo(
    private val hybridModel: CSAdBaseHybridModel, private val onInnerDismissClicked: (() -> Unit)?
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        onInnerDismissClicked?.invoke()
    }
}
