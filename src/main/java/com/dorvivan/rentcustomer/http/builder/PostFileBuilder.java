/*
 * Gathers a URL, one file and string params for a multipart upload and passes them to
 * PostFileRequest. There is no addHeader, so the headers map stays empty.
 */
package com.dorvivan.rentcustomer.http.builder;

import com.dorvivan.rentcustomer.http.request.MyRequestCall;
import com.dorvivan.rentcustomer.http.request.PostFileRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Multipart upload of one file plus params (see PostFileRequest).
 */
public class PostFileBuilder {

    private String url;
    private File file;
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new LinkedHashMap<>();

    public PostFileBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFileBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFileBuilder file(File file) {
        // Holds a single file, and a second call replaces the first.
        this.file = file;
        return this;
    }

    public MyRequestCall build() {
        // Tag is null and id is 0, as in the other builders.
        return new PostFileRequest(url, null, params, headers, file, 0).build();
    }
}
