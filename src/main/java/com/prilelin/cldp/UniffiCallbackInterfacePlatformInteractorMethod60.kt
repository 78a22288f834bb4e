/*
 * Callback taking four Doubles (latitude, longitude and their two spans) plus a RegionBounds from
 * another package, with no uniffiOutReturn argument.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.RegionBounds
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod60 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `latitude`: Double,
        `longitude`: Double,
        `latitudeSpan`: Double,
        `longitudeSpan`: Double,
        `bounds`: RegionBounds,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
