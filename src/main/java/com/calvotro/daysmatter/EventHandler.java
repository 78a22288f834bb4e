/*
 * Declares the calls AppMeasurement forwards to the measurement service. Because it extends
 * IInterface, every method may throw RemoteException, which each caller must catch or pass on. The
 * activity lifecycle calls take the activity wrapped in IObjectWrapper plus an elapsedRealtime
 * timestamp.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The measurement service that AppMeasurement hands its work to. InitializeTask loads it.
 */
public interface EventHandler extends IInterface {
    void initialize(IObjectWrapper context, String origin, String originParam, Bundle initialParam, long elapsedRealtime) throws RemoteException;

    void logEvent(String origin, String name, Bundle params, boolean includeInternal, boolean deferred, long timestamp) throws RemoteException;

    void logHealthData(int level, String tag, IObjectWrapper value, IObjectWrapper value2, IObjectWrapper value3) throws RemoteException;

    void onActivityCreated(IObjectWrapper activity, Bundle savedInstanceState, long elapsedRealtime) throws RemoteException;

    void onActivityDestroyed(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityPaused(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityResumed(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    /**
     * Every method here is void, so the saved state is handed back through callback rather than
     * returned.
     */
    void onActivitySaveInstanceState(IObjectWrapper activity, BundleListener callback, long elapsedRealtime) throws RemoteException;

    void onActivityStarted(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;

    void onActivityStopped(IObjectWrapper activity, long elapsedRealtime) throws RemoteException;
}
