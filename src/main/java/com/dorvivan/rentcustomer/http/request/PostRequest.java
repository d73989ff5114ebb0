/*
 * Builds a POST whose body is either JSON or a URL-encoded form, chosen by the isJson flag passed
 * to the constructor.
 */
package com.dorvivan.rentcustomer.http.request;

import android.util.Log;

import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.http.call.MyCallback;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通的post请求
 */
public class PostRequest extends IRequest {

    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    private String json;
    private boolean isJson;

    public PostRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, boolean isJson, String json, int id) {
        super(url, tag, params, headers, id);
        this.json = json;
        this.isJson = isJson;
    }

    @Override
    protected RequestBody buildRequestBody(MyCallback callback) {
        // With isJson set, a non-empty json string is sent as given and params are ignored; an
        // empty or null json falls back to an object built from params.
        if (isJson) {
            if (StringUtils.isEmpty(json)) {
                // Each param becomes a string-valued field, so {page=1} becomes {"page":"1"};
                // params must be non-null on this path.
                JSONObject jsonObject = new JSONObject();
                try {
                    for (String key : params.keySet()) {
                        jsonObject.put(key, params.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("liub", "jsonObject" + jsonObject);
                return RequestBody.create(mediaType, jsonObject.toString());
            } else {
                Log.e("liub", "json" + json);
                return RequestBody.create(mediaType, json);
            }

        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // Null params give an empty form body instead of an exception.
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.add(key, params.get(key));
                }
            }
            return builder.build();
        }
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }


}
