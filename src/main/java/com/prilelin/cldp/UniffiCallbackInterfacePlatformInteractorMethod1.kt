/*
 * Three by-value buffers (title, body and imagePath) and a Byte scopeId arrive before the
 * out-pointer and status.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `title`: RustBuffer.ByValue,`body`: RustBuffer.ByValue,`imagePath`: RustBuffer.ByValue,`scopeId`: Byte,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
