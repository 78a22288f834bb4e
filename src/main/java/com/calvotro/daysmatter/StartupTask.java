package com.calvotro.daysmatter;

/** Runs the launch's start work (StartupManager.start) on the background executor. */
public final class StartupTask implements Runnable {
    public final StartupManager manager;

    public StartupTask(StartupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.start();
    }
}
