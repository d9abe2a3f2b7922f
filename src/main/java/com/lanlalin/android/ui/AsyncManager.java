package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Handler;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.InvalidCredentialsException;
import com.lanlalin.android.service.api.ErrorsException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs tasks one after another on a background thread, in the order they are started, as
 * AsyncTask's default executor does, and hands each outcome to its callback through the Handler
 * given with the task. So a screen's later load sees what its earlier load left in the session.
 * It holds no activity, so one instance serves the app.
 */
@Singleton
public class AsyncManager {

    private final ExecutorService executor;

    @Inject
    public AsyncManager() {
        final AtomicInteger threadCount = new AtomicInteger();
        // A daemon thread, so a pending task never keeps the process alive.
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "async-" + threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Runs callable in the background and returns at once. The result goes to callback.onSuccess,
     * or anything callable throws goes to callback.onFailure; either is posted through handler.
     * With reportErrors, a failure is also shown to the user through dialogHelper. Null arguments
     * throw NullPointerException here, before anything is scheduled.
     */
    public <T> void execute(final Callable<T> callable, final AsyncCallback<T> callback,
                            final Handler handler, final DialogHelper dialogHelper,
                            final boolean reportErrors) {
        checkNotNull(callable);
        checkNotNull(callback);
        checkNotNull(handler);
        checkNotNull(dialogHelper);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = callable.call();
                } catch (final Throwable error) {
                    // Caught here so a failing task never reaches onSuccess and never ends the process.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                            if (reportErrors) {
                                // The server's refusals carry what to tell the user; anything else is generic.
                                if (error instanceof InvalidCredentialsException) {
                                    dialogHelper.showError(R.string.check_account_information);
                                } else if (error instanceof ErrorsException) {
                                    dialogHelper.showError(messages(((ErrorsException) error).getErrors()));
                                } else {
                                    dialogHelper.showError(R.string.error);
                                }
                            }
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /** The server's field messages, a line each, as "email has already been taken". */
    private static String messages(Map<String, List<String>> errors) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> field : errors.entrySet()) {
            for (String message : field.getValue()) {
                text.append(text.length() == 0 ? "" : "\n").append(field.getKey()).append(' ').append(message);
            }
        }
        return text.toString();
    }
}
