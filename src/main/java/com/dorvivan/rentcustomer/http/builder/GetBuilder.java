/*
 * Collects a URL, query parameters and headers in insertion order, then hands them to GetRequest
 * with the parameters already merged into the URL.
 */
package com.dorvivan.rentcustomer.http.builder;

import com.dorvivan.rentcustomer.http.request.GetRequest;
import com.dorvivan.rentcustomer.http.request.MyRequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET request: params become the URL-encoded query string. A null value is left out.
 */
public class GetBuilder {

    private String url;
    /**
     * A LinkedHashMap keeps the query in the order added, and a repeated key replaces the earlier
     * value in place.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetBuilder addParams(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public GetBuilder addParams(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public MyRequestCall build() {
        // params are passed on as well, though they are already in the URL. Tag is null and id is
        // always 0.
        return new GetRequest(appendParams(url, params), null, params, headers, 0).build();
    }

    private static String appendParams(String url, Map<String, String> params) {
        // A null url goes through unchanged, and IRequest then rejects it.
        if (url == null || params.isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A URL that OkHttp cannot parse, such as one without an http or https scheme, is returned
        // as given, without the params.
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value != null) {
                // Percent-encodes key and value and keeps any query already in the URL, e.g.
                // list?a=1 plus b = 1&2 gives list?a=1&b=1%262.
                builder.addQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }
}
