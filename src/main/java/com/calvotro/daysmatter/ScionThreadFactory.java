/*
 * Builds threads with the default thread factory and renames each one, so every thread it makes
 * carries the same name.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that gives its threads the frontend API name.
 */
public final class ScionThreadFactory implements ThreadFactory {

    /**
     * Public and non-final; a replacement still has its threads renamed.
     */
    public ThreadFactory delegate;

    public ScionThreadFactory() {
        delegate = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread newThread = delegate.newThread(r);
        newThread.setName("ScionFrontendApi");
        return newThread;
    }
}
