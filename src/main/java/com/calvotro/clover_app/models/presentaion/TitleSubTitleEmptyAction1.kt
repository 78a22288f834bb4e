/*
 * Shared no-op action for places that require a no-argument callback.
 */
package com.calvotro.clover_app.models.presentaion

object TitleSubTitleEmptyAction1: () -> Unit {
    override fun invoke(){ }
}
