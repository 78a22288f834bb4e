/*
 * Adapts an optional dismiss callback for the bottom container into a no-argument function; each
 * invoke calls onInnerDismissClicked, or does nothing on null.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.LayoutInflater
import android.view.ViewGroup

class BannerDismissLambda3(
    private val container: CSContainerHybridView,
    private val bottomContainerView: ViewGroup,
    private val childModel: CSTitleSubTitleBannerHybridView,
    private val inflater: LayoutInflater,
    private val onInnerDismissClicked: (() -> Unit)?,
): () -> Unit {
    override fun invoke(){
        onInnerDismissClicked?.invoke()
    }
}
