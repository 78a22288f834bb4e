/*
 * Handles a click on a hybrid presentation: with a link, it opens the URL through HybridUrlOpener
 * and logs a confirm event; when dismissWhenLink is set it then runs the dismiss callback, playing
 * the in-view dismiss animation only for position 1.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.daysmatter.AppHelper

class HybridDismissClickHandler(
    private val hybridModel: CSAdBaseHybridModel,
    private val baseView: View,
    private val onDismiss: (() -> Unit)?,
    private val link: String?,
    private val dismissWhenLink: Boolean
): Function1<View, Unit> {
    override fun invoke(view: View) {
        link?.let {
            AppHelper.dealWithUrl(view.context, link, HybridUrlOpener)
            CSPresentationManager.logPresentationEvent(link, "confirm")
        }
        if(dismissWhenLink){
            onDismiss?.invoke()
            if (hybridModel.position == 1)
                CSAdBaseHybridModel.showInViewDismissAnim(
                    hybridModel,
                    baseView
                )
        }
    }
}
