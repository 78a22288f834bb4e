package com.calvotro.daysmatter.models

/**
 * The event bar's colours in an appearance config (Flat, ColorConfig): its gradients when
 * highlighted and normal. Gson can leave gradient null when the key is absent.
 */
data class Bar(val gradient: BarGradient?)
