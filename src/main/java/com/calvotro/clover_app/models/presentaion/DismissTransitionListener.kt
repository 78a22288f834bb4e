package com.calvotro.clover_app.models.presentaion

import android.view.View
import android.view.ViewGroup
import com.calvotro.daysmatter.o0OOoooO

class DismissTransitionListener(
    private val baseView: View,
) : o0OOoooO.OooO0Oo {
    override fun onTransitionStart(transition: o0OOoooO) { }
    /**
     * The view is detached only after the transition ends, so it animates first; a parent that is
     * not a ViewGroup is skipped.
     */
    override fun onTransitionEnd(transition: o0OOoooO) {
        (baseView.parent as? ViewGroup)?.removeView(baseView)
    }
    override fun onTransitionCancel(transition: o0OOoooO) { }
    override fun onTransitionPause(transition: o0OOoooO) { }
    override fun onTransitionResume(transition: o0OOoooO) { }
}
