/*
 * Converts a SelectionSheet, whose only field is its list of groups, by delegating every step to
 * the group-sequence converter.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeSelectionSheet: FfiConverterRustBuffer<SelectionSheet> {
    override fun read(buf: ByteBuffer): SelectionSheet {
        return SelectionSheet(
            FfiConverterSequenceTypeSelectionSheetGroup.read(buf),
        )
    }

    override fun allocationSize(value: SelectionSheet) = (
            FfiConverterSequenceTypeSelectionSheetGroup.allocationSize(value.`groups`)
            )

    /**
     * An empty group list is passed on as is; the sequence converter decides its encoding.
     */
    override fun write(value: SelectionSheet, buf: ByteBuffer) {
        FfiConverterSequenceTypeSelectionSheetGroup.write(value.`groups`, buf)
    }
}
