/*
 * Converts a ShareSheetItem record to and from a byte buffer by passing each of its seven fields
 * to that field's own converter in one fixed order. read rebuilds the record from consecutive
 * fields, write emits them in the same sequence, and allocationSize adds up the per-field sizes so
 * the buffer can be sized before writing.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeShareSheetItem: FfiConverterRustBuffer<ShareSheetItem> {
    override fun read(buf: ByteBuffer): ShareSheetItem {
        // Arguments are matched by position only, so these reads must follow both the
        // constructor's parameter order and write's order; swapping two optional-string fields
        // would still compile but would mix up title, icon and customStyle.
        return ShareSheetItem(
            FfiConverterOptionalString.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeShareSheetItemStyle.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeExternalValue.read(buf),
            FfiConverterOptionalTypeExternalValue.read(buf),
        )
    }

    override fun allocationSize(value: ShareSheetItem): Int = (
            FfiConverterOptionalString.allocationSize(value.title)
                    + FfiConverterUByte.allocationSize(value.titleAlignment)
                    + FfiConverterOptionalString.allocationSize(value.icon)
                    + FfiConverterTypeShareSheetItemStyle.allocationSize(value.style)
                    + FfiConverterOptionalString.allocationSize(value.customStyle)
                    + FfiConverterOptionalTypeExternalValue.allocationSize(value.action)
                    + FfiConverterOptionalTypeExternalValue.allocationSize(value.info)
            ).toInt()

    override fun write(value: ShareSheetItem, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.title, buf)
        FfiConverterUByte.write(value.titleAlignment, buf)
        FfiConverterOptionalString.write(value.icon, buf)
        FfiConverterTypeShareSheetItemStyle.write(value.style, buf)
        FfiConverterOptionalString.write(value.customStyle, buf)
        FfiConverterOptionalTypeExternalValue.write(value.action, buf)
        FfiConverterOptionalTypeExternalValue.write(value.info, buf)
    }
}
