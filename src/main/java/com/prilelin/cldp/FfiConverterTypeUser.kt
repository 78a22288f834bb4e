/*
 * Serializes a User record to and from a byte buffer field by field: a required token string, ten
 * optional strings from username through location, and an optional createdAt double. read rebuilds
 * the record from consecutive fields, write emits the same sequence, and allocationSize totals
 * each field's converter size so the buffer can be sized before writing.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeUser: FfiConverterRustBuffer<User> {
    override fun read(buf: ByteBuffer): User {
        // Constructor arguments are matched by position only, so these twelve reads must follow
        // the User parameter order exactly; ten neighbouring fields share one converter, so a
        // reordering would not fail to compile but would shift values between fields.
        return User(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalDouble.read(buf),
        )
    }

    /**
     * This total has to match the bytes that write produces for the same value, field by field.
     */
    override fun allocationSize(value: User): Int = (
            FfiConverterString.allocationSize(value.token)
                    + FfiConverterOptionalString.allocationSize(value.username)
                    + FfiConverterOptionalString.allocationSize(value.nickname)
                    + FfiConverterOptionalString.allocationSize(value.gender)
                    + FfiConverterOptionalString.allocationSize(value.email)
                    + FfiConverterOptionalString.allocationSize(value.phone)
                    + FfiConverterOptionalString.allocationSize(value.avatarUrl)
                    + FfiConverterOptionalString.allocationSize(value.coverUrl)
                    + FfiConverterOptionalString.allocationSize(value.badge)
                    + FfiConverterOptionalString.allocationSize(value.bio)
                    + FfiConverterOptionalString.allocationSize(value.location)
                    + FfiConverterOptionalDouble.allocationSize(value.createdAt)
            ).toInt()

    override fun write(value: User, buf: ByteBuffer) {
        FfiConverterString.write(value.token, buf)
        FfiConverterOptionalString.write(value.username, buf)
        FfiConverterOptionalString.write(value.nickname, buf)
        FfiConverterOptionalString.write(value.gender, buf)
        FfiConverterOptionalString.write(value.email, buf)
        FfiConverterOptionalString.write(value.phone, buf)
        FfiConverterOptionalString.write(value.avatarUrl, buf)
        FfiConverterOptionalString.write(value.coverUrl, buf)
        FfiConverterOptionalString.write(value.badge, buf)
        FfiConverterOptionalString.write(value.bio, buf)
        FfiConverterOptionalString.write(value.location, buf)
        FfiConverterOptionalDouble.write(value.createdAt, buf)
    }
}
