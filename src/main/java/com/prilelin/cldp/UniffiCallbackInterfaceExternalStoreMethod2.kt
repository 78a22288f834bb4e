/*
 * Takes only the handle, a callback Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfaceExternalStoreMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `callback`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
