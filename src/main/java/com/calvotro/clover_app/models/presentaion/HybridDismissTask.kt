/*
 * Dismiss action that first notifies the optional onDismiss callback and then, for models whose
 * position is 1, runs the in-view dismiss animation on baseView.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView

class HybridDismissTask(
    private val inflater: LayoutInflater, private val containerCard: CardView,
    private val hybridModel: CSAdBaseHybridModel, private val baseView: View,
    private val onDismiss: (() -> Unit)?,
    private val link: String, private val dismissWhenLink: Boolean
) : () -> Unit {
    override fun invoke() {
        onDismiss?.invoke()
        // Models at any other position skip the animation.
        if (hybridModel.position == 1) {
            CSAdBaseHybridModel.showInViewDismissAnim(hybridModel, baseView)
        }
    }
}
