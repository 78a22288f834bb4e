/*
 * Callback taking widgetKey, entryJson, imageRoot, targetWidgetDp and targetHeightDp as five
 * RustBuffer.ByValue values. The two dp targets therefore arrive as buffers, unlike the Double
 * heightDp in Method47.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod44 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `entryJson`: RustBuffer.ByValue,
        `imageRoot`: RustBuffer.ByValue,
        `targetWidgetDp`: RustBuffer.ByValue,
        `targetHeightDp`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
