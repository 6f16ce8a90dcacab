/*
 * Sends form-encoded POST requests on a background thread and returns either the parsed JSON reply
 * or an error message to an ApiCallback on the main thread. The public entry points resolve a
 * Context from the lifecycle owner, merge fixed default parameters with the caller's, pick a base
 * URL and pass everything to executeRequest, with or without a LoadingDialog. Cancelling through
 * the dialog or destroying the owner, the worker thread and cleanup are coordinated by per-request
 * flags under one lock. Each result, error or cancellation in the worker ends in postAndDetach.
 * Two static flags are shared by all requests: one allows a single error delivery until it is
 * reset, and the other is passed to each loading dialog.
 */
package com.quasarix.otoreport.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quasarix.otoreport.library.LoadingDialog;
import com.quasarix.otoreport.library.setting;
import com.otoreport.karvppob.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Api {

    /**
     * Shared by all requests: once set, deliverError drops every later error until
     * resetErrorReported clears it.
     */
    private static final AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Shared flag passed to each LoadingDialog from sendRequestWithProgress. enableCancellable
     * sets it, and executeRequest clears it after starting the worker.
     */
    private static final AtomicBoolean cancellable   = new AtomicBoolean(false);

    // ── Param builder ──────────────────────────────────────────────────────────

    private static HashMap withDefaultParams(HashMap params, setting st) {
        // Defaults go in first and the caller's map is copied over them, so a caller key such as
        // V1001 replaces the fixed value. A null params map sends only the defaults, and the
        // caller's map is left unmodified.
        HashMap merged = new HashMap();
        merged.put("K0101", st.paramK0101);
        merged.put("N0101", st.paramN0101);
        merged.put("N0111", st.paramN0111);
        merged.put("V1001", "14");
        merged.put("V1002", "953");
        merged.put("V1003", "1");
        merged.put("V1004", "9.53");
        if (params != null) merged.putAll(params);
        return merged;
    }

    // ── Shared request executor ────────────────────────────────────────────────

    private static void executeRequest(
            Context context, String strurl, HashMap senparam,
            LifecycleOwner owner, LoadingDialog progressDialog, ApiCallback callback) {

        // Every dialog update, cleanup step and callback is posted here, so ApiCallback methods
        // run on the UI thread.
        Handler h = new Handler(Looper.getMainLooper());

        // responded is set once a response code arrives and blocks any later cancellation.
        // cancelled records a cancel from the dialog or from owner destruction, and disconnected
        // guards the disconnect. connHolder lets the cancel paths reach the connection the worker
        // opens, and lock orders those checks against the worker.
        AtomicBoolean responded    = new AtomicBoolean(false);
        AtomicBoolean cancelled    = new AtomicBoolean(false);
        AtomicBoolean disconnected = new AtomicBoolean(false);
        HttpURLConnection[] connHolder = new HttpURLConnection[1];
        Object lock = new Object();

        // Disconnects at most once across the cancel paths and the worker's finally block. If no
        // connection is stored yet, the flag is still consumed.
        Runnable doDisconnect = () -> {
            if (disconnected.compareAndSet(false, true)) {
                HttpURLConnection c = connHolder[0];
                if (c != null) c.disconnect();
            }
        };

        // Hold observer in array so inner class can self-remove
        DefaultLifecycleObserver[] observerHolder = new DefaultLifecycleObserver[1];
        // Destroying the owner before a response code arrives marks the request cancelled and
        // drops the connection, so the worker's IOException ends silently. After that point
        // destruction only dismisses the dialog and detaches the observer, and the result is still
        // posted to the callback.
        observerHolder[0] = new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner o) {
                synchronized (lock) {
                    if (!responded.get()) {
                        cancelled.set(true);
                        doDisconnect.run();
                    }
                }
                if (progressDialog != null) progressDialog.dismiss();
                o.getLifecycle().removeObserver(observerHolder[0]);
            }
        };
        owner.getLifecycle().addObserver(observerHolder[0]);

        if (progressDialog != null) {
            // Cancelling the dialog works like owner destruction, but only while no response code
            // has arrived. The responded check under lock keeps a cancel from hitting a reply that
            // is already being read.
            progressDialog.setOnCancelListener(() -> {
                synchronized (lock) {
                    if (!responded.get()) {
                        cancelled.set(true);
                        doDisconnect.run();
                    }
                }
            });
        }

        Thread apiThread = new Thread(() -> {
            StringBuilder builder = new StringBuilder();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(strurl).openConnection();

                // Storing the connection and checking cancelled under the same lock covers a
                // cancel that ran before any connection existed. In that case the worker cleans up
                // without calling back.
                synchronized (lock) {
                    connHolder[0] = conn;
                    // Cancelled between openConnection() and here
                    if (cancelled.get()) {
                        doDisconnect.run();
                        postAndDetach(h, owner, observerHolder[0], progressDialog, () -> {});
                        return;
                    }
                }

                // Both timeouts are 50000 ms, so a stalled server produces an IOException,
                // reported as nointernet, after about 50 seconds.
                conn.setReadTimeout(50000);
                conn.setConnectTimeout(50000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is the UTF-8 form string from encodeParams. Closing the writer
                // completes it before getResponseCode waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(encodeParams(senparam));
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Mark responded before notifying the dialog so the cancel listener can no longer fire
                synchronized (lock) {
                    responded.set(true);
                }

                if (progressDialog != null) {
                    // Lets the dialog react on the main thread as soon as a status arrives, before
                    // the body is read.
                    h.post(() -> progressDialog.onResponseReceived());
                }

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream ins = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(ins));
                    String line;
                    // readLine strips line breaks, so a multi-line body is joined into one string
                    // before parsing.
                    while ((line = in.readLine()) != null) {
                        builder.append(line);
                    }
                    in.close();
                    ins.close();

                    JSONObject respon;
                    try {
                        // A body that is not a JSON object goes to onError with the parser's
                        // message instead of onSuccess.
                        respon = new JSONObject(builder.toString());
                    } catch (JSONException je) {
                        postAndDetach(h, owner, observerHolder[0], progressDialog,
                                () -> deliverError(context, callback, je.getMessage()));
                        return;
                    }
                    final JSONObject finalRespon = respon;
                    postAndDetach(h, owner, observerHolder[0], progressDialog,
                            () -> callback.onSuccess(finalRespon));

                } else {
                    // Any status other than 200 reaches onError as text such as HTTP 500.
                    postAndDetach(h, owner, observerHolder[0], progressDialog,
                            () -> deliverError(context, callback, "HTTP " + responseCode));
                }

            } catch (IOException e) {
                // An IOException caused by a cancel that came before the response code ends
                // silently. Every other IOException, including timeouts, is reported through the
                // nointernet string.
                boolean userCancelled;
                synchronized (lock) {
                    userCancelled = cancelled.get() && !responded.get();
                }
                if (userCancelled) {
                    // Request was cancelled — clean up silently, no "nointernet" message
                    Log.d("exxx", "Request cancelled by user");
                    postAndDetach(h, owner, observerHolder[0], progressDialog, () -> {});
                } else {
                    Log.e("exxx", "Request error", e);
                    postAndDetach(h, owner, observerHolder[0], progressDialog,
                            () -> deliverError(context, callback, "nointernet"));
                }
            } catch (Exception e) {
                // Any other exception, for example a ClassCastException from a non-String
                // parameter in encodeParams, is passed on with its own message.
                Log.e("exxx", "Unexpected error", e);
                postAndDetach(h, owner, observerHolder[0], progressDialog,
                        () -> deliverError(context, callback, e.getMessage()));
            } finally {
                // Releases the connection on every exit of the worker, unless a cancel path
                // already consumed the disconnect.
                doDisconnect.run();
            }
        });

        apiThread.start();
        // Clears the shared flag just after the worker starts, so it stays false until
        // enableCancellable is called again.
        cancellable.set(false);
    }

    /**
     * Dismisses the dialog and removes the lifecycle observer on the main thread,
     * then runs the given step.
     */
    private static void postAndDetach(
            Handler h, LifecycleOwner owner, DefaultLifecycleObserver observer,
            LoadingDialog dialog, Runnable callback) {
        // The observer is removed before the callback runs, so a later destroy of the owner cannot
        // cancel this finished request. An exception from removeObserver is swallowed so the
        // callback still runs.
        h.post(() -> {
            // 1. Dismiss dialog
            if (dialog != null) dialog.dismiss();
            // 2. Remove observer on the main thread
            try { owner.getLifecycle().removeObserver(observer); } catch (Exception ignored) {}
            // 3. Fire caller's callback last, observer already gone
            callback.run();
        });
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static String baseUrl(int type, setting st) {
        // Type 1 takes setting.apiUrl, and every other type value uses the fixed server address.
        return type == 1 ? setting.apiUrl : "https://android.appserver.example/api/";
    }

    /**
     * Resolves the Context of a LifecycleOwner that is either a Context itself or a Fragment.
     */
    public static Context resolveContext(LifecycleOwner activity) {
        // An owner that is a Fragment but not attached makes requireContext throw.
        if (activity instanceof Context)  return (Context) activity;
        if (activity instanceof Fragment) return ((Fragment) activity).requireContext();
        throw new IllegalArgumentException("Unsupported LifecycleOwner");
    }

    private static String encodeParams(HashMap params) throws UnsupportedEncodingException {
        // Joins key=value pairs with &, URL-encoding both as UTF-8 and sending null values as
        // empty. For example, {a: "x y", b: null} gives a=x+y&b=, with pair order following
        // HashMap iteration.
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (first) first = false; else result.append("&");
            String value = (String) entry.getValue();
            if (value == null) value = "";
            result.append(URLEncoder.encode((String) entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value, "UTF-8"));
        }
        return result.toString();
    }

    private static void deliverError(Context context, ApiCallback callback, String message) {
        // Only the first error after a reset reaches any callback, even across requests. The
        // nointernet marker becomes the localized string, and other messages pass unchanged.
        if (errorReported.compareAndSet(false, true)) {
            if ("nointernet".equals(message)) {
                callback.onError(context.getString(R.string.nointernet));
            } else {
                callback.onError(message);
            }
        }
    }

    // ── Public API ─────────────────────────────────────────────────────────────

    /** Without progress dialog. No cancel listener attached. */
    public static void sendRequest(
            LifecycleOwner activity, int type, HashMap param, ApiCallback callback) {
        // A new setting supplies the default parameters on each call. No dialog is passed, so only
        // owner destruction can cancel.
        Context context = resolveContext(activity);
        setting st = new setting(context);
        executeRequest(context, baseUrl(type, st),
                withDefaultParams(param, st), activity, null, callback);
    }

    /**
     * With progress dialog; its cancel listener aborts the request.
     */
    public static void sendRequestWithProgress(
            LifecycleOwner activity, int type, HashMap param,
            int loadingTextResId, ApiCallback callback) {
        Context context = resolveContext(activity);
        setting st = new setting(context);
        // The dialog is shown before the request starts. executeRequest attaches its cancel
        // listener and dismisses it when the request ends.
        LoadingDialog pDialog = new LoadingDialog(context, loadingTextResId, cancellable);
        pDialog.show();
        executeRequest(context, baseUrl(type, st),
                withDefaultParams(param, st), activity, pDialog, callback);
    }

    public static void resetErrorReported() { errorReported.set(false); }
    public static void enableCancellable()  { cancellable.set(true); }
}
