/*
 * Singleton () -> Unit that does nothing when invoked.
 */
package com.calvotro.clover_app.models.presentaion

object NoOpTask : () -> Unit {
    override fun invoke() {  }
}
