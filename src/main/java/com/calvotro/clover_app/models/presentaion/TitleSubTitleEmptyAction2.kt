/*
 * A second stateless no-op callback; invoking it has no effect.
 */
package com.calvotro.clover_app.models.presentaion

object TitleSubTitleEmptyAction2: () -> Unit {
    override fun invoke(){}
}
