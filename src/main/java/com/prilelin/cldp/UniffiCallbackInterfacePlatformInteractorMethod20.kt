/*
 * Callback taking widgetKey, fittedWidth, fittedHeight, defaultSize and minSize, all as
 * RustBuffer.ByValue, then a resizable Byte. Even the width and height arrive as buffers rather
 * than numeric parameters.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod20 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `fittedWidth`: RustBuffer.ByValue,
        `fittedHeight`: RustBuffer.ByValue,
        `defaultSize`: RustBuffer.ByValue,
        `minSize`: RustBuffer.ByValue,
        `resizable`: Byte,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
