/*
 * Abstract Binder base that also declares AdvertisingIdInterface and IInterface, adding only a
 * zero flags constant.
 */
package com.calvotro.daysmatter;

import android.os.Binder;
import android.os.IInterface;

public abstract class DynamiteBinder extends Binder implements AdvertisingIdInterface, IInterface {
    public static final int DEFAULT_FLAGS = 0;
}
