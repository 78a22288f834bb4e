/*
 * Runnable that, when run, calls onDataNotAvailable on the DateCardListener given to its
 * constructor, so that notification can be handed off as a task.
 */
package com.calvotro.daysmatter;

public class DataNotAvailableRunnable implements Runnable {
    public final DateCardRepository.DateCardListener callback;

    public DataNotAvailableRunnable(DateCardRepository dateCardRepository, DateCardRepository.DateCardListener dateCardListener) {
        this.callback = dateCardListener;
    }

    @Override
    public void run() {
        this.callback.onDataNotAvailable();
    }
}
