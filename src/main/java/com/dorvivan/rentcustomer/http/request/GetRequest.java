/*
 * Builds a GET request. No body is created, and buildRequest ignores its argument and finishes the
 * builder inherited from IRequest as a GET.
 */
package com.dorvivan.rentcustomer.http.request;

import com.dorvivan.rentcustomer.http.call.MyCallback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends IRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody(MyCallback callback) {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }

}
