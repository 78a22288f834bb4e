/*
 * Forwards each invocation to the optional dismiss callback; a null callback does nothing.
 */
package com.calvotro.clover_app.models.presentaion

class ContentDismissTask(
    private val onInnerDismissClicked: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onInnerDismissClicked?.invoke()
    }
}
