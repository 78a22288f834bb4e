/*
 * A TaskBase whose subclasses must return a Thread from getWorkerThread.
 */
package com.calvotro.daysmatter;

public abstract class ThreadProvidingTask extends TaskBase {
    public abstract Thread getWorkerThread();
}
