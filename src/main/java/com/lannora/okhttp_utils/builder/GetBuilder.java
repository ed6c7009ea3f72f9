/*
 * Collects url, headers, params and tag through chained setters and turns them into a RequestCall
 * in build. Params are appended to the url as a query string in the map's iteration order. Values
 * are URL-encoded as UTF-8, while keys are written as given. Headers are then set on the request.
 */
package com.lannora.okhttp_utils.builder;

import com.lannora.okhttp_utils.request.RequestCall;
import com.lannora.okhttp_utils.utils.Exceptions;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET request; added params are URL-encoded and appended to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        // Replaces any map built so far by addHeader; a later addHeader then writes into the
        // caller's map.
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // A LinkedHashMap keeps params in insertion order, which becomes their order in the query.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Picks the first separator: '?' when the url has no query yet, none (0) when it
            // already ends in '?' or '&', and '&' otherwise. For example, "a?x=1" with y=2 gives
            // "a?x=1&y=2", while "a?" gives "a?y=2"; every later pair uses '&'.
            char sep = url.indexOf('?') < 0 ? '?' : (url.endsWith("?") || url.endsWith("&") ? 0 : '&');
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sep != 0) {
                    sb.append(sep);
                }
                sb.append(e.getKey()).append('=').append(encode(e.getValue()));
                sep = '&';
            }
        }
        Request.Builder rb = new Request.Builder().url(sb.toString()).get();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        if (tag != null) {
            rb.tag(tag);
        }
        return new RequestCall(rb.build());
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so the pair is sent as "key=".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the encoding throws, the raw value is appended unencoded.
            return value;
        }
    }
}
