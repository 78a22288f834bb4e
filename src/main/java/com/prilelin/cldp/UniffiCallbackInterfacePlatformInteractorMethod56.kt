/*
 * Callback taking a position buffer, a reorderable Byte and an errors buffer, with no
 * uniffiOutReturn argument after them.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod56 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `position`: RustBuffer.ByValue,
        `reorderable`: Byte,
        `errors`: RustBuffer.ByValue,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
