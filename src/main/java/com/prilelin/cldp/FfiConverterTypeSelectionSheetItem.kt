package com.prilelin.cldp

import java.nio.ByteBuffer

/**
 * Converts a SelectionSheetItem as an identifier string, a title string and an optional action
 * value. read, write and allocationSize use the same converters in the same order.
 */
public object FfiConverterTypeSelectionSheetItem: FfiConverterRustBuffer<SelectionSheetItem> {
    override fun read(buf: ByteBuffer): SelectionSheetItem {
        return SelectionSheetItem(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeExternalValue.read(buf),
        )
    }

    override fun allocationSize(value: SelectionSheetItem) = (
            FfiConverterString.allocationSize(value.`identifier`)
                    + FfiConverterString.allocationSize(value.`title`)
                    + FfiConverterOptionalTypeExternalValue.allocationSize(value.`action`)
            )

    /**
     * The action comes last, so read can consume both strings before checking the optional value.
     */
    override fun write(value: SelectionSheetItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`identifier`, buf)
        FfiConverterString.write(value.`title`, buf)
        FfiConverterOptionalTypeExternalValue.write(value.`action`, buf)
    }
}
