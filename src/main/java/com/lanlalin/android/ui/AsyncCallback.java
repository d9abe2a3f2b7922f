package com.lanlalin.android.ui;

import android.util.Log;

import javax.annotation.Nullable;

/**
 * Receives the outcome of a task started through AsyncHelper or AsyncManager. Both methods run on
 * the thread of the Handler the task was started with, which is the UI thread.
 */
public abstract class AsyncCallback<T> {

    private static final String TAG = "AsyncCallback";

    /**
     * Called with the task's result. A null result (for example from a Callable<Void>) is a
     * success, not a failure.
     */
    public abstract void onSuccess(@Nullable T result);

    /**
     * Called instead of onSuccess when the task threw. The default only logs the error; whether the
     * user also sees it is decided by the helper that ran the task.
     */
    public void onFailure(Throwable error) {
        Log.e(TAG, "Background task failed", error);
    }
}
