/*
 * Like PageObserverMethod0, but it also receives a Byte cellId before the out-pointer.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePageObserverMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `pageId`: RustBuffer.ByValue,`cellId`: Byte,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
