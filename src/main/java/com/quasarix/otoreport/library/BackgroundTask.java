package com.quasarix.otoreport.library;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, then hands its result to onDone on the main thread. A failing
 * work item is logged and hands on null.
 */
public class BackgroundTask<I, O> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback<O> {
        void onComplete(O result);
    }

    public void execute(Callable<O> work, Callback<O> onDone) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            O result = null;
            try {
                result = work.call();
            } catch (Exception e) {
                android.util.Log.e("BackgroundTask", "work failed", e);
            }
            O done = result;
            main.post(() -> onDone.onComplete(done));
        });
    }
}
