package com.hihonor.mcs.fitness.wear.task;

import com.calvotro.daysmatter.FailureNotifyTask;
import com.calvotro.daysmatter.SuccessDispatchTask;
import com.calvotro.daysmatter.SuccessNotifyTask;

import java.util.ArrayList;
import java.util.List;

/**
 * task impl
 *
 * @param <TResult> the result
 */
public final class TaskImpl<TResult> extends Task<TResult> {
    /**
     * lock guards result, exception, completed and both listener lists; listenerLock only
     * serialises the callbacks made by notifySuccessListener and notifyFailureListener.
     */
    public final Object lock = new Object();
    public final Object listenerLock = new Object();
    public final List<OnSuccessListener> successListeners = new ArrayList<>();
    public final List<OnFailureListener> failureListeners = new ArrayList<>();
    public TResult result;
    public Exception exception;
    public boolean completed;

    /**
     * pass the result to the listener while holding the task lock
     *
     * @param task the task
     * @param listener the listener
     */
    public static void callSuccessListenerLocked(TaskImpl task, OnSuccessListener listener) {
        task.notifySuccessListenerLocked(listener);
    }

    /**
     * pass the exception to the listener while holding the task lock
     *
     * @param task the task
     * @param listener the listener
     */
    public static void callFailureListenerLocked(TaskImpl task, OnFailureListener listener) {
        task.notifyFailureListenerLocked(listener);
    }

    /**
     * pass the result to the listener while holding the listener lock
     *
     * @param task the task
     * @param listener the listener
     */
    public static void callSuccessListener(TaskImpl task, OnSuccessListener listener) {
        task.notifySuccessListener(listener);
    }

    /**
     * set result
     *
     * @param result the result
     */
    @Override
    public void setResult(TResult result) {
        synchronized (lock) {
            // Only the first of setResult or setException takes effect; later calls are ignored,
            // so a task never changes outcome.
            if (!completed) {
                completed = true;
                this.result = result;
                lock.notifyAll();
                // Called while still holding lock, so a listener added concurrently is either
                // already in the list here or sees completed as true.
                notifySuccessListeners();
            }
        }
    }

    /**
     * set result exception
     *
     * @param exception the exception
     */
    @Override
    public void setException(Exception exception) {
        synchronized (lock) {
            if (!completed) {
                completed = true;
                this.exception = exception;
                lock.notifyAll();
                notifyFailureListeners();
            }
        }
    }

    /**
     * is complete
     *
     * @return true complete ,false Uncomplete
     */
    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * is success
     *
     * @return true success ,false fail
     */
    @Override
    public boolean isSuccess() {
        synchronized (lock) {
            // A completed task with a null result still counts as success; only a stored exception
            // makes it fail.
            return completed && exception == null;
        }
    }

    /**
     * get result
     *
     * @return result
     */
    @Override
    public TResult getResult() {
        synchronized (lock) {
            // A failed task throws here with the stored exception as cause; a task not yet
            // complete returns null.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    /**
     * get exception
     *
     * @return result exception
     */
    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * success result
     *
     * @param listener result success listener
     * @return task
     */
    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener listener) {
        boolean complete;
        synchronized (lock) {
            complete = this.completed;
            if (!complete) {
                successListeners.add(listener);
            }
        }
        // A listener added after completion is not stored; it is submitted at once to a new
        // background executor, and only if the outcome matches.
        if (complete && isSuccess()) {
            TaskExecutors.getBackgroundExecutor()
                .execute(new SuccessDispatchTask(this, 1, listener));
        }
        return this;
    }

    /**
     * error result
     *
     * @param listener result fail listener
     * @return task
     */
    @Override
    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        boolean complete;
        synchronized (lock) {
            complete = this.completed;
            if (!complete) {
                failureListeners.add(listener);
            }
        }
        if (complete && !isSuccess()) {
            TaskExecutors.getBackgroundExecutor()
                .execute(() -> notifyFailureListener(listener));
        }
        return this;
    }

    private void notifySuccessListener(OnSuccessListener listener) {
        synchronized (listenerLock) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }
    }

    private void notifyFailureListener(OnFailureListener listener) {
        synchronized (listenerLock) {
            if (listener != null) {
                listener.onFailure(exception);
            }
        }
    }

    public final void notifySuccessListeners() {
        // Each listener is submitted to a new background executor rather than called inline.
        for (OnSuccessListener listener : successListeners) {
            try {
                if (isSuccess() && listener != null) {
                    TaskExecutors.getBackgroundExecutor()
                        .execute(new SuccessNotifyTask(this, 1, listener));
                }
            } catch (RuntimeException e) {
                // A failure while submitting stops the loop and propagates out of setResult; the
                // remaining listeners are skipped and the list is not cleared.
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Clearing afterwards means a stored listener is notified at most once.
        successListeners.clear();
    }

    public final void notifyFailureListeners() {
        for (OnFailureListener listener : failureListeners) {
            try {
                if (!isSuccess() && listener != null) {
                    TaskExecutors.getBackgroundExecutor()
                        .execute(new FailureNotifyTask(this, 1, listener));
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        failureListeners.clear();
    }

    /**
     * 结果监听
     *
     * @param listener 监听器
     */
    private void notifySuccessListenerLocked(OnSuccessListener listener) {
        // Holds lock for the whole callback, so the listener must not wait on another thread that
        // needs this task's lock.
        synchronized (lock) {
            listener.onSuccess(result);
        }
    }

    /**
     * 失败监听
     *
     * @param listener 监听器
     */
    private void notifyFailureListenerLocked(OnFailureListener listener) {
        synchronized (lock) {
            listener.onFailure(exception);
        }
    }
}
