/*
 * Callback with a Double timeoutSeconds, an autoCycle buffer, a useFlash Byte and two selector
 * buffers. It has no uniffiOutReturn argument, only the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod40 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `timeoutSeconds`: Double,
        `autoCycle`: RustBuffer.ByValue,
        `useFlash`: Byte,
        `alarmAudioSelector`: RustBuffer.ByValue,
        `endActionSelectorJson`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
