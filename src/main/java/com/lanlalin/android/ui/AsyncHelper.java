package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import roboguice.inject.ContextSingleton;

/**
 * One activity's front end to AsyncManager: tasks run off the UI thread and their callbacks run on
 * the UI thread. Failures are shown through the activity's DialogHelper unless a caller turns that
 * off. One instance per activity, so isLoading covers every task the activity's screens start.
 */
@ContextSingleton
public class AsyncHelper {

    private final AsyncManager asyncManager;
    private final DialogHelper dialogHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicInteger running = new AtomicInteger();

    @Inject
    public AsyncHelper(AsyncManager asyncManager, DialogHelper dialogHelper) {
        this.asyncManager = checkNotNull(asyncManager);
        this.dialogHelper = checkNotNull(dialogHelper);
    }

    /**
     * Runs callable in the background and ignores its result. A failure is still shown.
     */
    public <T> void execute(Callable<T> callable) {
        execute(callable, new AsyncCallback<T>() {
            @Override
            public void onSuccess(T result) {
            }
        });
    }

    /**
     * Runs callable in the background; the result goes to callback on the UI thread and a failure
     * is also shown to the user.
     */
    public <T> void execute(Callable<T> callable, AsyncCallback<T> callback) {
        execute(callable, callback, true);
    }

    /**
     * Runs callable in the background; the result goes to callback on the UI thread. With
     * reportErrors false a failure reaches only callback.onFailure, for tasks whose screen may be
     * gone or where an error dialog is unwanted.
     */
    public <T> void execute(Callable<T> callable, final AsyncCallback<T> callback, boolean reportErrors) {
        checkNotNull(callback);
        running.incrementAndGet();
        try {
            asyncManager.execute(callable, new AsyncCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    // Counted down before the callback, so a callback that starts the next load is not
                    // refused by its own isLoading check.
                    running.decrementAndGet();
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(Throwable error) {
                    running.decrementAndGet();
                    callback.onFailure(error);
                }
            }, handler, dialogHelper, reportErrors);
        } catch (RuntimeException e) {
            running.decrementAndGet();
            throw e;
        }
    }

    /**
     * True while a task started through this helper has not yet delivered its outcome.
     */
    public boolean isLoading() {
        return running.get() > 0;
    }
}
