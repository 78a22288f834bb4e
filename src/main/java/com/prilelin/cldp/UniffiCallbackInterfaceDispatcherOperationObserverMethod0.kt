/*
 * JNA callback invoked with a handle, a Long page id, an out-pointer and a call status.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfaceDispatcherOperationObserverMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `pageId`: Long,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
