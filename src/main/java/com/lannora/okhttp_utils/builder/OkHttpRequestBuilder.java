/*
 * Abstract base for chained HTTP request builders. Subclasses store url, tag, headers and params
 * in the protected fields, and each setter returns a builder so calls can be chained. build() then
 * turns the collected state into a RequestCall.
 */
package com.lannora.okhttp_utils.builder;

import com.lannora.okhttp_utils.request.RequestCall;

import java.util.Map;

/**
 * builder基类
 */
public abstract class OkHttpRequestBuilder
{

	/**
	 * These fields are protected so subclasses can read them when building the call.
	 */
	protected String url;
	protected Object tag;
	protected Map<String, String> headers;
	protected Map<String, String> params;

	public abstract OkHttpRequestBuilder url(String url);

	public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

	public abstract OkHttpRequestBuilder addHeader(String key, String val);
	
	public abstract OkHttpRequestBuilder params(Map<String, String> params);

	public abstract OkHttpRequestBuilder addParams(String key, String val);
	
	public abstract OkHttpRequestBuilder tag(Object tag);

	public abstract RequestCall build();

}
