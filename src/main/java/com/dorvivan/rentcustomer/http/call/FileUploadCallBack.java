/*
 * Reads an upload response as one string, logs it and decodes it with Gson into
 * DataBean<ImageBean> using mType. The T parameter plays no part in the parse.
 */
package com.dorvivan.rentcustomer.http.call;

import android.util.Log;

import com.google.gson.Gson;
import com.zentatia.base.action.HandlerAction;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.ImageBean;

import okhttp3.Response;

/**
 * 上传图片的回调
 */
public abstract class FileUploadCallBack<T> extends MyCallback<DataBean<ImageBean>> implements HandlerAction {

    @Override
    public DataBean<ImageBean> parseNetworkResponse(Response response, int id, NetCallBack errorCallBack) throws Exception {
        Gson gson = new Gson();
        String responseBody = response.body().string();
        Log.e("liub", "responseBody == " + responseBody);
        return gson.fromJson(responseBody, mType);
    }
}
