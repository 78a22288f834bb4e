/*
 * Callback with nine interleaved inputs after the handle: four Bytes, two Doubles and three
 * buffers, followed by the uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod57 : Callback {
    /**
     * dualClockF is a Double placed between the dualClockA and dualClockC buffers; the types must
     * line up position by position with the native declaration.
     */
    fun callback(
        `uniffiHandle`: Long,
        `autoFocus`: Byte,
        `triggerGapDays`: Double,
        `mode`: Byte,
        `dualClockMode`: Byte,
        `showNotifications`: Byte,
        `featuredRegionId`: RustBuffer.ByValue,
        `dualClockA`: RustBuffer.ByValue,
        `dualClockF`: Double,
        `dualClockC`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
