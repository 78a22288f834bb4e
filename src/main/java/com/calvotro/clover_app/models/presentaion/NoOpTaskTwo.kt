/*
 * A second singleton () -> Unit whose invocation likewise does nothing.
 */
package com.calvotro.clover_app.models.presentaion

object NoOpTaskTwo : () -> Unit {
    override fun invoke() { }
}
