/*
 * Matches a content view's height to its CardView container after layout. On the first
 * layout-change callback it unregisters itself, so later layout passes cannot retrigger the
 * resize, and copies the card's measured height into contentView's layout params.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView

class TitleSubTitleLayoutChangeListener(
    private val contentView: View,
    private val hybridModel: CSAdBaseHybridModel,
    private val container: CSContainerHybridView,
    private val mainContainerView: CardView,
    private val baseView: ViewGroup,
    private val childModel: CSTitleSubTitleHybridView,
    private val inflater: LayoutInflater,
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
        // Requests a layout pass so the new height is applied.
        mainContainerView.requestLayout()
    }
}
