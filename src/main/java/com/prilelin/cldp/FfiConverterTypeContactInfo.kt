/*
 * Converts a ContactInfo as four strings in a fixed order (first, last, company and display name),
 * each handled by FfiConverterString; read hands them to the constructor by position.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeContactInfo: FfiConverterRustBuffer<ContactInfo> {
    override fun read(buf: ByteBuffer): ContactInfo {
        return ContactInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ContactInfo): Int {
        // Each string reserves 4 bytes plus 3 per UTF-16 char, so a firstName of "Ann" counts 4 +
        // 9 = 13 bytes, an upper bound on what write emits.
        return (
            FfiConverterString.allocationSize(value.firstName)
            + FfiConverterString.allocationSize(value.lastName)
            + FfiConverterString.allocationSize(value.companyName)
            + FfiConverterString.allocationSize(value.displayName)
        )
    }

    override fun write(value: ContactInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.firstName, buf)
        FfiConverterString.write(value.lastName, buf)
        FfiConverterString.write(value.companyName, buf)
        FfiConverterString.write(value.displayName, buf)
    }
}
