package com.dorvivan.rentcustomer.http.builder;

import com.dorvivan.rentcustomer.http.request.MyRequestCall;
import com.dorvivan.rentcustomer.http.request.PostRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST request. With isJson the body is the json text, or else a flat JSON object of params (all
 * values strings); without it params are form-encoded.
 */
public class PostBuilder {

    private String url;
    private final boolean isJson;
    private String json;
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new LinkedHashMap<>();

    public PostBuilder(boolean isJson) {
        this.isJson = isJson;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostBuilder addParams(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public PostBuilder addParams(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public PostBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Raw JSON body, sent as it is instead of params.
     */
    public PostBuilder json(String json) {
        this.json = json;
        return this;
    }

    public MyRequestCall build() {
        return new PostRequest(url, null, params, headers, isJson, json, 0).build();
    }
}
