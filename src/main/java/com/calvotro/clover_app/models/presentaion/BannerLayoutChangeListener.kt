/*
 * Sizes a banner's content view to its main container once layout has run. On the first
 * layout-change callback it unregisters itself, so later passes cannot repeat the resize, and
 * copies the container's measured height into contentView's layout params.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class BannerLayoutChangeListener(
    private val contentView: View,
    private val hybridModel: CSAdBaseHybridModel,
    private val container: CSContainerHybridView,
    private val mainContainerView: ViewGroup,
    private val baseView: ViewGroup,
    private val childModel: CSTitleSubTitleBannerHybridView,
    private val inflater: LayoutInflater,
    private val onInnerDismissClicked: (() -> Unit)?,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ){
        // One-shot: match the content height to the measured main container
        view.removeOnLayoutChangeListener(this)
        this.contentView.layoutParams.height = mainContainerView.measuredHeight
        // Changing layoutParams alone does not re-measure; this schedules the pass that applies
        // the new height.
        mainContainerView.requestLayout()
    }
}
