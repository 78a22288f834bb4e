/*
 * Maps exact Double weight values to Android font weights from 1 to 900; any unmatched value falls
 * back to 500.
 */
@file:JvmName("CSBaseActionItemConfigKt")

package com.calvotro.clover_cloud.cloudpage.models

internal fun Double.toAndroidFontWeight(): Int =
    when (this) {
        -0.8 ->  1
        -0.6 ->  100
        -0.4 ->  300
        0.0 ->  400
        0.23 ->  500
        0.30 ->  600
        0.40 ->  700
        0.56 ->  800
        0.62 ->  900
        else -> 500
    }
