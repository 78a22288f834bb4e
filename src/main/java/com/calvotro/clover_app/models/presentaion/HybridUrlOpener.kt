/*
 * Singleton URL handler given to AppHelper.dealWithUrl; it routes every URL to
 * CSPresentationManager.openUrlInApp.
 */
package com.calvotro.clover_app.models.presentaion

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager

object HybridUrlOpener: Function1<String, Unit> {
    override fun invoke(url: String) {
        CSPresentationManager.openUrlInApp(url)
    }
}
