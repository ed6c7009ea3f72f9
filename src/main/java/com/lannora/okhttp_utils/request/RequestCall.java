/*
 * Wraps one built Request and runs it on the shared client when execute is called. The enqueue
 * callback runs on OkHttp's worker thread. A failed call or a non-2xx answer becomes an exception,
 * while a success is parsed there by the Callback. The outcome is then posted to the main-looper
 * Handler. A null Callback is allowed: the request is still sent and its result dropped.
 */
package com.lannora.okhttp_utils.request;

import android.os.Handler;

import com.lannora.okhttp_utils.OkHttpUtils;
import com.lannora.okhttp_utils.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One built request. execute() runs it asynchronously on the shared client and delivers the
 * result on the main looper: onResponse for a 2xx answer, onError otherwise.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final Handler delivery = OkHttpUtils.getDelivery();
        OkHttpUtils.getClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(delivery, callback, e);
            }

            @Override
            public void onResponse(Response response) {
                // isSuccessful covers codes 200 to 299. For example, a 404 Not Found reaches
                // onError as an IOException with the message "HTTP 404 Not Found".
                if (!response.isSuccessful()) {
                    try {
                        // The body is closed because it is never read, which releases the
                        // connection.
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                    deliverError(delivery, callback, new IOException("HTTP " + response.code()
                            + " " + response.message()));
                    return;
                }
                if (callback == null) {
                    return;
                }
                try {
                    // Parsing runs on the worker thread so that reading the body never blocks the
                    // main looper; only the parsed result crosses over.
                    final Object result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is reported like a network failure, and onResponse is not
                    // called.
                    deliverError(delivery, callback, e);
                }
            }
        });
    }

    /**
     * Every error path goes through here, so onError always runs on the main looper and never runs
     * for a null callback.
     */
    private void deliverError(Handler delivery, final Callback callback, final Exception e) {
        if (callback == null) {
            return;
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
