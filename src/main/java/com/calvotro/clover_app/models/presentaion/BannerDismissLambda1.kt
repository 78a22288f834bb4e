/*
 * Wraps an optional dismiss callback as a no-argument function: invoking it runs
 * onInnerDismissClicked when set, and does nothing when that callback is null.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.LayoutInflater
import android.view.ViewGroup

class BannerDismissLambda1 (
        private val container: CSContainerHybridView,
        private val mainContainerView: ViewGroup,
        private val baseView: ViewGroup,
        private val childModel: CSTitleSubTitleBannerHybridView,
        private val inflater: LayoutInflater,
        private val onInnerDismissClicked: (() -> Unit)?,
): () -> Unit {
    override fun invoke(){
        onInnerDismissClicked?.invoke()
    }
}
