/*
 * Stand-in for Google Play services' Task (play-services-tasks), which is not on Maven Central.
 * Same names as the real library; the stand-ins only ever return completed tasks (Tasks.forResult,
 * Tasks.forException), so listeners run at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws RuntimeExecutionException when the task failed, as the real one does. */
    public TResult getResult() {
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }
}
