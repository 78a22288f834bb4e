/*
 * Runnable that applies the model's effect to resultView through
 * CSAdBaseHybridModel.dealWithEffect, and does nothing when effect is null.
 */
package com.calvotro.clover_app.models.presentaion

import android.view.View

class ContentEffectRunnable(
    private val hybridModel: CSAdBaseHybridModel, private val resultView: View
) : Runnable {
    override fun run() {
        hybridModel.effect?.let { CSAdBaseHybridModel.dealWithEffect(it, resultView) }
    }
}
