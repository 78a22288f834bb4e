/*
 * Tracks the latest accelerometer and magnetic-field readings and, after each non-null event,
 * passes both with the effect and view to CSAdBaseHybridModel.applyInterpolatingEffect.
 */
package com.calvotro.clover_app.models.presentaion

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.view.View

class SensorListener(val effect: CSHybridEffect, val resultView: View): SensorEventListener {

    /**
     * Both arrays stay zero-filled until their sensor reports.
     */
    var accelerometerValues: FloatArray = FloatArray(3)
    var magneticFieldValues: FloatArray = FloatArray(3)

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values
        } else if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values
        }
        // This runs for every non-null event, including other sensor types, in which case both
        // arrays are passed unchanged.
        CSAdBaseHybridModel.applyInterpolatingEffect(effect, accelerometerValues, magneticFieldValues, resultView)
    }
}
