package com.calvotro.daysmatter

import android.transition.Transition

/** Listens to a screen's window enter transition; the screen needs nothing done at its steps. */
class TransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
