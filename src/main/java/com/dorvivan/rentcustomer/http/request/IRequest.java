/*
 * Holds what every request needs and fixes the order of construction. The constructor checks the
 * url and puts url, tag and headers into builder. generateRequest then asks the subclass for a
 * body and lets it finish the Request from builder. build wraps this object in a MyRequestCall.
 */
package com.dorvivan.rentcustomer.http.request;

import com.dorvivan.rentcustomer.http.call.MyCallback;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of GetRequest, PostRequest and PostFileRequest. The url, tag and headers go into builder
 * here; subclasses supply the body and the method.
 */
public abstract class IRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * Shared with subclasses and reused by every generateRequest, so anything a subclass sets on
     * it carries into later requests.
     */
    protected Request.Builder builder = new Request.Builder();

    protected IRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        // Checked here so that a missing url fails in the builder's build instead of inside
        // OkHttp.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        builder.url(url).tag(tag);
        // Headers.Builder.add keeps a repeated name as an extra line. Null values are skipped
        // because add rejects them.
        if (headers != null && !headers.isEmpty()) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value != null) {
                    headerBuilder.add(key, value);
                }
            }
            // headers() replaces every header already on builder, so a subclass must add its own
            // headers after this constructor.
            builder.headers(headerBuilder.build());
        }
    }

    protected abstract RequestBody buildRequestBody(MyCallback callback);

    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * Builds a new okhttp Request; MyRequestCall calls this once per execute.
     */
    public Request generateRequest(MyCallback callback) {
        // The callback reaches the body step so a subclass can wrap the body with it.
        RequestBody requestBody = buildRequestBody(callback);
        return buildRequest(requestBody);
    }

    public MyRequestCall build() {
        return new MyRequestCall(this);
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}
