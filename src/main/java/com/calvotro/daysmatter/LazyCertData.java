/*
 * Certificate data whose bytes are produced by computeBytes on first use and kept only through a
 * WeakReference. The garbage collector can drop them, and a later getBytes then computes them
 * again.
 */
package com.calvotro.daysmatter;

import java.lang.ref.WeakReference;

public abstract class LazyCertData extends CertDataBase {
    /**
     * A shared reference that always holds null, so every instance starts with a cache that reads
     * as empty without allocating one per object.
     */
    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    public WeakReference<byte[]> cachedBytes = EMPTY_REF;

    public abstract byte[] computeBytes();

    public LazyCertData(byte[] bArr) {
        super(bArr);
    }

    @Override
    public final byte[] getBytes() {
        // Holding the lock while computing makes concurrent callers wait and then reuse the same
        // array instead of each building one. If computeBytes returns null, nothing usable is
        // cached and the next call computes again.
        synchronized (this) {
            byte[] bArr = this.cachedBytes.get();
            if (bArr == null) {
                bArr = computeBytes();
                this.cachedBytes = new WeakReference<>(bArr);
            }
            return bArr;
        }
    }
}
