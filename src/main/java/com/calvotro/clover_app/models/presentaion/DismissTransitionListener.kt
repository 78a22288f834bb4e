/*
 * Finishes a dismiss animation by detaching the view: when the transition ends, baseView is
 * removed from its parent if that parent is a ViewGroup; other transition events are ignored.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition

class DismissTransitionListener(
    private val baseView: View,
) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) { }
    override fun onTransitionEnd(transition: Transition) {
        (baseView.parent as? ViewGroup)?.removeView(baseView)
    }
    override fun onTransitionCancel(transition: Transition) { }
    override fun onTransitionPause(transition: Transition) { }
    override fun onTransitionResume(transition: Transition) { }
}
