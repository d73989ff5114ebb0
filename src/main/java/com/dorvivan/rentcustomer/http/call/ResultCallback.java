package com.dorvivan.rentcustomer.http.call;

import android.util.Log;

import com.google.gson.Gson;
import com.zentatia.base.action.HandlerAction;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.action.NetCallBack;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的回调
 */
public abstract class ResultCallback<T> extends MyCallback<T> implements HandlerAction {

    /**
     * The body is consumed here and can be read only once. Success needs a non-empty body and,
     * unless mType is String, a "code" field equal to "0".
     */
    @Override
    public T parseNetworkResponse(Response response, int id, NetCallBack errorCallBack) throws IOException {
        Gson gson = new Gson();
        String responseBody = response.body().string();
        Log.e("liub", "responseBody == " + responseBody);
        if (StringUtils.isEmpty(responseBody)) {
            onError(null, response.request(), errorCallBack, "数据为空");
            return null;
        }
        //判断返回值是不是string 如果接返回的数据类型是string时，就不再GSON解析
        if (mType == String.class) {
            return (T) responseBody;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                String code = jsonObject.optString("code");
                // A missing code takes its text from "Message"; any other non-"0" code takes it
                // from "msg", and is a failure with or without one.
                if (StringUtils.isEmpty(code)) {
                    onError(code, response.request(), errorCallBack, jsonObject.getString("Message"));
                    return null;
                }
                if (!"0".equals(code)) {
                    onError(code, response.request(), errorCallBack, jsonObject.optString("msg"));
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(null, response.request(), errorCallBack, responseBody);
                // A JSON object without code and "Message", such as WeChat's own token reply, is
                // still parsed below; a body that is no JSON object has no result to parse.
                if (!responseBody.trim().startsWith("{")) return null;
            }
            return gson.fromJson(responseBody, mType);
        }
    }

    /**
     * Posted so that the NetCallBack runs through the handler. onAfter comes before onError, and a
     * null callback is ignored.
     */
    private void onError(final String errorCode, final Request request, final NetCallBack errorCallBack, final String msg) {
        post(() -> {
                    if (errorCallBack == null) return;
                    errorCallBack.onAfter();
                    errorCallBack.onError(errorCode, request, new Exception(msg));
                }
        );
    }
}
