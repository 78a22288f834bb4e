/*
 * Takes the handle, the uniffiOutReturn Pointer and the call status only; Method3, 12, 15 and 52
 * share this exact signature.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod4 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
