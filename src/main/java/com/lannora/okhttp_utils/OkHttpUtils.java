/*
 * Hands out request builders and lazily creates the single OkHttpClient and the main-looper
 * Handler that every RequestCall uses. Both are created on first use under the class lock, so
 * concurrent first calls still share one instance.
 */
package com.lannora.okhttp_utils;

import android.os.Handler;
import android.os.Looper;

import com.lannora.okhttp_utils.builder.GetBuilder;
import com.lannora.okhttp_utils.builder.PostFormBuilder;
import com.squareup.okhttp.OkHttpClient;

/**
 * Entry point of the network layer: get()/post() start a request builder; all requests share one
 * OkHttpClient and deliver their callbacks on the main looper.
 */
public class OkHttpUtils {

    /**
     * Shared by all requests, so its dispatcher sees every call in flight across the app.
     */
    private static OkHttpClient sClient;
    private static Handler sDelivery;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Handler on the main looper; every Callback method is posted through it.
     */
    public static synchronized Handler getDelivery() {
        if (sDelivery == null) {
            sDelivery = new Handler(Looper.getMainLooper());
        }
        return sDelivery;
    }
}
