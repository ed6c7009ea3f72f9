/*
 * Defines the steps RequestCall drives for a request: parse a successful response off the main
 * thread, then report either the parsed value or an error on the main looper.
 */
package com.lannora.okhttp_utils.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Result handler of a request. parseNetworkResponse runs on the network thread; every other
 * method is called on the main looper.
 */
public abstract class Callback<T> {

    /**
     * Any exception thrown here is reported through onError instead of onResponse.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
