/*
 * Click handler that invokes the optional onDismiss callback, if present, on any click; the
 * clicked view is not read.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View

class HybridClickHandler(
    private val hybridModel: CSAdBaseHybridModel, private val baseView: View,
    private val onDismiss: (() -> Unit)?,
    private val link: String, private val dismissWhenLink: Boolean
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        onDismiss?.invoke()
    }
}
