/*
 * Certificate data that keeps the given array as is and returns it from getBytes.
 */
package com.calvotro.daysmatter;

import java.util.Arrays;

public final class WrappedCertData extends CertDataBase {
    public final byte[] certBytes;

    public WrappedCertData(byte[] bArr) {
        // copyOfRange always yields 25 bytes, padding a shorter array with zeros. The base length
        // check therefore passes, and the hash covers only the first 25 bytes.
        super(Arrays.copyOfRange(bArr, 0, 25));
        this.certBytes = bArr;
    }

    @Override
    public final byte[] getBytes() {
        return this.certBytes;
    }
}
