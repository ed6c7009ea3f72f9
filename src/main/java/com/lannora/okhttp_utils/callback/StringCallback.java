/*
 * Reads the whole response body into a String on the network thread, leaving onError and
 * onResponse to subclasses.
 */
package com.lannora.okhttp_utils.callback;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback that hands the response body over as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // string() reads the body fully and closes it, so the body can be consumed only once.
        return response.body().string();
    }
}
