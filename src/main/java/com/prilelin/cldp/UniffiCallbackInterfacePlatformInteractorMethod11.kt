/*
 * Native callback whose guideNodes arrives as a 16-bit Short between the mode buffer and the flags
 * and spriteRegistry buffers. JNA matches each argument by position.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod11 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `mode`: RustBuffer.ByValue,
        `guideNodes`: Short,
        `flags`: RustBuffer.ByValue,
        `spriteRegistry`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
