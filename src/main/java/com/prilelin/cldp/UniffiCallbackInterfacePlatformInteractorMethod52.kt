/*
 * Takes the handle, the uniffiOutReturn Pointer and the call status only, matching Method3, 4, 12
 * and 15.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod52 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
