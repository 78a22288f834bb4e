/*
 * Callback mixing argument types: two Long handles, then heightDp and minHeightDp as Doubles, two
 * Byte flags and four buffers, followed by the uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod47 : Callback {
    /**
     * isFirstContainer is a RustBuffer.ByValue, not a Byte like the two flags before it, so it
     * arrives as a buffer.
     */
    fun callback(
        `uniffiHandle`: Long,
        `widgetHandle`: Long,
        `heightDp`: Double,
        `minHeightDp`: Double,
        `canExpandAcrossModuleBoundary`: Byte,
        `treatAsShownByExpandRequest`: Byte,
        `hostEngineId`: RustBuffer.ByValue,
        `widgetKey`: RustBuffer.ByValue,
        `sourceGroupKey`: RustBuffer.ByValue,
        `isFirstContainer`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
