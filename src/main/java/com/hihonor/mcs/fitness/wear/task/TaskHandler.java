package com.hihonor.mcs.fitness.wear.task;

import com.calvotro.daysmatter.CallableRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * task use to execute asynchronous methods.
 *
 */
public class TaskHandler {
    /**
     * task use to execute asynchronous methods
     *
     * @param executor the thread pool
     * @param callable request result
     * @param <TResult> result type
     * @return the task
     */
    public final <TResult> Task<TResult> call(final Executor executor,
        final Callable<TResult> callable) {
        TaskImpl<TResult> task = new TaskImpl<TResult>();
        try {
            // If execute throws, the task is failed with that exception instead of the call
            // throwing, so a task is always returned.
            executor.execute(new CallableRunnable(task, 1, callable));
        } catch (Exception  e) {
            task.setException(e);
        }
        return task;
    }

    /**
     * call the callback function
     *
     * @param task the task
     * @param callable the task callable
     * @param <T> the result
     */
    public static <T> void runCallable(Task<T> task, Callable<T> callable) {
        try {
            // Any Exception from the callable becomes the task's exception; Errors still propagate
            // to the caller.
            T result = callable.call();
            task.setResult(result);
        } catch (Exception e) {
            task.setException(e);
        }
    }
}
