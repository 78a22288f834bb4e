/*
 * Callback taking a Double initialStrengthPct, useFlash and respectSilentMode as Bytes, and an
 * alarmAudioSelector buffer, with no uniffiOutReturn argument.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod39 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `initialStrengthPct`: Double,
        `useFlash`: Byte,
        `respectSilentMode`: Byte,
        `alarmAudioSelector`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
