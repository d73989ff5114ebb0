/*
 * Wraps one IRequest and turns it into an OkHttp Call on the shared OkHttpManager client. Use is
 * chained: onError stores the NetCallBack, then execute builds the Request and Call, sends
 * onBefore and hands itself to OkHttpManager. request and call stay null until buildCall runs, so
 * before that getRequest and getCall return null and cancel does nothing.
 */
package com.dorvivan.rentcustomer.http.request;

import android.util.Log;

import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.MyCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 网络请求的封装类
 */
public class MyRequestCall {
    private IRequest myRequest;
    private Request request;
    private Call call;

    private NetCallBack errorCallBack;

    public MyRequestCall(IRequest myRequest) {
        this.myRequest = myRequest;
    }

    public Call buildCall(MyCallback myCallback) {
        request = myRequest.generateRequest(myCallback);
        call = OkHttpManager.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    public Call getCall() {
        return call;
    }


    /**
     * 真正发起请求的方法
     *
     * @param myCallback 网络请求的回调
     */
    public void execute(MyCallback myCallback) {
        buildCall(myCallback);
        // onBefore fires only if onError was called before execute, because errorCallBack is set
        // nowhere else.
        if (errorCallBack != null) {
            errorCallBack.onBefore(request);
        }
        Log.e("liub", "url == " + myRequest.url);
        Log.e("liub", "params == " + myRequest.params);
        OkHttpManager.getInstance().execute(this, myCallback, errorCallBack);
    }


    public MyRequestCall onError(NetCallBack netCallBack) {
        this.errorCallBack = netCallBack;
        return this;
    }


    public IRequest getIRequest() {
        return myRequest;
    }

    public Request getRequest() {
        return request;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
