/*
 * Adds a Byte type and a by-value progress buffer after the page id, before the out-pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePageObserverMethod2 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `pageId`: RustBuffer.ByValue,`type`: Byte,`progress`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
