/*
 * Certificate data exposed over Binder as ICertData. The constructor hashes the 25 bytes it is
 * given, subclasses supply getBytes, and getWrapper hands those bytes out in a BytesWrapper.
 * equals accepts any ICertData, local or behind a Binder, and compares the hash first and then the
 * unwrapped bytes. hashCode returns the same stored hash, so equal objects share it.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertDataBase extends RemoteStub implements ICertData {
    public static final int DEFAULT_FLAGS = 0;
    public int hash;

    public abstract byte[] getBytes();

    public static byte[] stringToBytes(String str) {
        try {
            // ISO-8859-1 maps each char below 256 to exactly one byte. The charset is required on
            // every Java platform, so the catch is treated as impossible.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public CertDataBase(byte[] bArr) {
        super("com.google.android.gms.common.internal.ICertData");
        // The hash comes from this argument, not from getBytes. A subclass whose getBytes returns
        // more bytes, such as WrappedCertData, is still hashed on these 25 only.
        GmsHelpers.checkArgument(bArr.length == 25);
        this.hash = Arrays.hashCode(bArr);
    }

    @Override
    public final int getHash() {
        return this.hash;
    }

    @Override
    public final IObjectWrapper getWrapper() {
        return new BytesWrapper<>(getBytes());
    }

    // Transaction 1 returns the wrapped bytes, transaction 2 the hash
    @Override
    public final boolean handleUnknownTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            int i3 = this.hash;
            // writeNoException precedes the payload because the caller reads the reply status
            // before the value.
            parcel2.writeNoException();
            parcel2.writeInt(i3);
        } else {
            IObjectWrapper wrapper = getWrapper();
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, wrapper);
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ICertData)) {
            return false;
        }
        try {
            ICertData iCertData = (ICertData) obj;
            // Checking hashes first skips fetching the bytes, which may cost a Binder round trip,
            // for objects that cannot match.
            if (iCertData.getHash() != this.hash) {
                return false;
            }
            IObjectWrapper wrapper = iCertData.getWrapper();
            if (wrapper == null) {
                return false;
            }
            return Arrays.equals(getBytes(), (byte[]) BytesWrapper.unwrap(wrapper));
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
