/*
 * No-argument function object whose invocation forwards to the optional inner-dismiss callback;
 * with a null callback it does nothing.
 */
package com.calvotro.clover_app.models.presentaion

import androidx.cardview.widget.CardView
import android.view.LayoutInflater

class InnerDismissTask(
    private val container: CardView, private val hybridModel: CSAdBaseHybridModel,
    private val inflater: LayoutInflater, private val onInnerDismissClicked: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onInnerDismissClicked?.invoke()
    }
}
