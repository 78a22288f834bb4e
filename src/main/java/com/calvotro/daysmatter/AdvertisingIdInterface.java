/*
 * Declares two binder calls: one reads an advertising id, the other a tracking-limit flag.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {
    String getId() throws RemoteException;

    boolean isAdTrackingLimited(boolean limitAdTracking) throws RemoteException;
}
