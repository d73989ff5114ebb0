/*
 * Builds a multipart POST carrying the params and one file, and wraps it in UploadRequestBody
 * together with the callback and tag.
 */
package com.dorvivan.rentcustomer.http.request;

import android.util.Log;

import com.dorvivan.rentcustomer.http.UploadRequestBody;
import com.dorvivan.rentcustomer.http.call.MyCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class PostFileRequest extends IRequest {

    private File file;

    public PostFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, File file, int id) {
        super(url, tag, params, headers, id);
        this.file = file;
    }


    @Override
    protected RequestBody buildRequestBody(MyCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The params are packed into one JSON object and sent inside a one-element array as the
        // "json" form part; {a=1} becomes [{"a":"1"}].
        JSONObject jsonObject = new JSONObject();
        try {
            // params must be non-null here, since the loop does not check for it.
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        Log.e("liub", "jsonArray" + jsonArray);
        builder.addFormDataPart("json", jsonArray.toString());
        // The file goes as raw octet-stream under the "file" part and keeps its own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), fileBody);
        return new UploadRequestBody(builder.build(), callback, tag);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
