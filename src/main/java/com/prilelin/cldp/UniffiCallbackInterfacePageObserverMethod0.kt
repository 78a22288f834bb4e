/*
 * The page id arrives as a by-value RustBuffer, and results go through the out-pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePageObserverMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `pageId`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
