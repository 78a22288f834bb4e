/*
 * Looks up the sensor system service through CSPresentationManager.context on each call and casts
 * it to SensorManager.
 */
package com.calvotro.clover_app.models.presentaion

import android.content.Context
import android.hardware.SensorManager
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager

object SensorManagerProvider: () -> SensorManager {
    override fun invoke(): SensorManager {
        return CSPresentationManager.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
