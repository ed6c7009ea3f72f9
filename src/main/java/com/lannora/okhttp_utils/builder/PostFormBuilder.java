/*
 * Collects url, headers, params, tag and files and turns them into a POST RequestCall in build.
 * With no files, the params become a form-encoded body. Once addFile has been called, the same
 * params become text parts of a multipart/form-data body, followed by one part per file in the
 * order added, each typed from its file name. Null param values are sent as empty strings in both
 * forms.
 */
package com.lannora.okhttp_utils.builder;

import com.lannora.okhttp_utils.request.RequestCall;
import com.lannora.okhttp_utils.utils.Exceptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a POST request: form-encoded params, or multipart/form-data once a file is added.
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    /**
     * Decides the body type in build: empty means form-encoded, anything else means multipart. It
     * is never cleared, so a builder reused after build keeps its files.
     */
    private final List<FileInput> files = new ArrayList<>();

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        // Replaces any map built by addHeader; a later addHeader then writes into the caller's
        // map.
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // Insertion order is kept, and it becomes the order of the form fields or text parts.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Adds a file part named {@code name} with the given file name.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        // Nothing is checked or read here. The file's contents are read only when the request body
        // is written, so the file must still exist when the call runs.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        RequestBody body;
        // For example, addParams("a","1") alone gives the form body "a=1". Adding a file switches
        // to multipart, with a text part a followed by the file part.
        if (files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            for (FileInput f : files) {
                // The content type comes from the file name through the platform's file-name map,
                // for example image/png for "x.png"; a null or unknown name gets
                // application/octet-stream.
                RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType(f.filename)), f.file);
                multipart.addFormDataPart(f.name, f.filename, fileBody);
            }
            body = multipart.build();
        }
        // header() replaces any earlier value for the same name rather than adding a second one.
        Request.Builder rb = new Request.Builder().url(url).post(body);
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

    private static String mimeType(String filename) {
        String type = filename == null ? null : URLConnection.getFileNameMap().getContentTypeFor(filename);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Records one addFile call: the part name, the file name sent to the server, and the file
     * whose bytes form the part.
     */
    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
