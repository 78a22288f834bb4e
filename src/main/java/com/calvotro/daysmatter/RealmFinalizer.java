/*
 * Keeps a process-wide reference queue served by a finalizer thread that starts when the class
 * loads. register ties each native object to that queue through a NativeObjectReference.
 */
package com.calvotro.daysmatter;

import io.realm.internal.NativeObjectReference;

import java.lang.ref.ReferenceQueue;

public class RealmFinalizer {

    public static final ReferenceQueue<RealmNativeObject> referenceQueue = new ReferenceQueue<>();
    /**
     * Declared after the queue, so the task receives an initialized queue during static setup.
     */
    public static final Thread finalizerThread = new Thread(new FinalizerTask(referenceQueue));
    public static final RealmFinalizer instance = new RealmFinalizer();

    static {
        finalizerThread.setName("RealmFinalizingDaemon");
        finalizerThread.start();
    }

    public void register(RealmNativeObject nativeObject) {
        new NativeObjectReference(this, nativeObject, referenceQueue);
    }

}
