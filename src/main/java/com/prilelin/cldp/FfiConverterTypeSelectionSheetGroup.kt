/*
 * Converts a SelectionSheetGroup as four fields in order: an identifier string, an optional title,
 * an optional selected item identifier, and its list of items. The items are handled by the
 * item-sequence converter, which in turn uses FfiConverterTypeSelectionSheetItem.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeSelectionSheetGroup: FfiConverterRustBuffer<SelectionSheetGroup> {
    override fun read(buf: ByteBuffer): SelectionSheetGroup {
        return SelectionSheetGroup(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceTypeSelectionSheetItem.read(buf),
        )
    }

    /**
     * The size is the sum of the four field sizes and must use the same converters as write, or
     * the buffer will be too small or leave slack.
     */
    override fun allocationSize(value: SelectionSheetGroup) = (
            FfiConverterString.allocationSize(value.`identifier`)
                    + FfiConverterOptionalString.allocationSize(value.`title`)
                    + FfiConverterOptionalString.allocationSize(value.`selectedItemIdentifer`)
                    + FfiConverterSequenceTypeSelectionSheetItem.allocationSize(value.`items`)
            )

    /**
     * Each optional field is written even when null, so read can consume the fields in this same
     * order.
     */
    override fun write(value: SelectionSheetGroup, buf: ByteBuffer) {
        FfiConverterString.write(value.`identifier`, buf)
        FfiConverterOptionalString.write(value.`title`, buf)
        FfiConverterOptionalString.write(value.`selectedItemIdentifer`, buf)
        FfiConverterSequenceTypeSelectionSheetItem.write(value.`items`, buf)
    }
}
