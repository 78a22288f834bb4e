package com.calvotro.daysmatter;

/**
 * <p>
 *   A component that has to be initialized once before use. Subclasses implement
 *   {@code isReady} to tell whether the shared initialization counter is bumped here.
 * </p>
 *
 */
public abstract class InitializableTask extends SessionController {

  public boolean initialized;

  /**
   * Every construction counts toward initTaskCount, whether or not initialize() is ever called.
   */
  public InitializableTask(AppContext appContext) {
    super(appContext);
    this.appContext.initTaskCount += 1;
  }

  /**
   * <p>
   *   Marks the task as initialized and bumps the shared counter when {@code isReady}
   *   returns {@code false}. Throws if the task is already initialized.
   * </p>
   *
   */
  public final void initialize() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }

    // When isReady() returns true, initialized stays false. initialize() may then run again, and
    // checkInitialized() keeps throwing.
    if (!isReady()) {
      this.appContext.initializedCount.incrementAndGet();
      initialized = true;
    }
  }

  public final void checkInitialized() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized");
    }
  }

  /**
   * <p>
   *   Whether this component takes care of its own initialization.
   * </p>
   *
   * @return {@code true} if {@code initialize} should leave the task unmarked
   */
  public abstract boolean isReady();
}
