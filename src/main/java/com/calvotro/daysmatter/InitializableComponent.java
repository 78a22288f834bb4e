/*
 * Base component with a one-time initialization flag. Construction increments the context's
 * initCount, and each successful initialization increments its initializedCount.
 */
package com.calvotro.daysmatter;

public abstract class InitializableComponent extends AppComponents {
    public boolean initialized;

    public InitializableComponent(AnalyticsContext analyticsContext) {
        super(analyticsContext);
        analyticsContext.initCount++;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!this.isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * When canInitialize returns true, this returns without setting the flag or counting, so the
     * component stays uninitialized and can be initialized later.
     */
    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (this.canInitialize()) {
            return;
        }
        this.context.initializedCount.incrementAndGet();
        this.initialized = true;
    }

    public abstract boolean canInitialize();

    public void onInitialize() {
    }

    /**
     * Unlike initialize, this always runs the onInitialize hook before marking the component
     * initialized.
     */
    public final void initializeOnce() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        this.onInitialize();
        this.context.initializedCount.incrementAndGet();
        this.initialized = true;
    }
}
