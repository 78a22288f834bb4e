/*
 * Proxy bound to the string provider descriptor; it adds no calls beyond the ServiceProxy helpers.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;

public final class StringProviderProxy extends ServiceProxy implements StringProviderInterface {
    public StringProviderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IStringProvider");
    }
}
