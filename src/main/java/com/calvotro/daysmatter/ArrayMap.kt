package com.calvotro.daysmatter

/** Android's small-map class, under the name the app's code uses. */
typealias ArrayMap<K, V> = android.util.ArrayMap<K, V>
