/*
 * Converts an AlertButton field by field: the optional title, the style and then the optional
 * action, each through its own converter. read, write and allocationSize walk the fields in that
 * same order, so reordering one of them without the others would misalign the buffer.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeAlertButton: FfiConverterRustBuffer<AlertButton> {
    override fun read(buf: ByteBuffer): AlertButton {
        return AlertButton(
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeAlertStyle.read(buf),
            FfiConverterOptionalTypeExternalValue.read(buf),
        )
    }

    override fun allocationSize(value: AlertButton): Int {
        return (
            FfiConverterOptionalString.allocationSize(value.title)
            + FfiConverterTypeAlertStyle.allocationSize(value.style)
            + FfiConverterOptionalTypeExternalValue.allocationSize(value.action)
        )
    }

    override fun write(value: AlertButton, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterTypeAlertStyle.write(value.style, buf)
        FfiConverterOptionalTypeExternalValue.write(value.action, buf)
    }
}
