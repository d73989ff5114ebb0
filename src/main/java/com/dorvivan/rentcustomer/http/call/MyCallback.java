/*
 * Base callback for requests: it records the target type for parsing, checks the status code,
 * leaves parsing to subclasses and receives results and progress.
 */
package com.dorvivan.rentcustomer.http.call;

import com.google.gson.internal.$Gson$Types;
import com.dorvivan.rentcustomer.action.NetCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 网络请求的解析，回调
 */
public abstract class MyCallback<T> {

    public Type mType;

    public MyCallback() {
        // getClass() is the concrete subclass, so an anonymous subclass of ResultCallback<User>
        // gets User as mType.
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A non-generic superclass comes back as a plain Class, so mType falls back to String and
        // ResultCallback returns the body text without parsing it.
        if (superclass instanceof Class) {
            return String.class;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used, converted into Gson's canonical type form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);

    }

    /**
     * 校验，校验成功后再调用子类的parseNetworkResponse
     *
     * @param response
     * @param id
     * @return
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();//默认只要响应码在[200..300)，就认为是成功。
    }

    /**
     * 子类实现这个方法，解析返回结果（主要用于把返回的数据转为对象）
     *
     * @param response
     * @param id
     * @param errorCallBack
     * @return
     * @throws Exception
     */
    public abstract T parseNetworkResponse(Response response, int id, NetCallBack errorCallBack) throws Exception;

    /**
     * 成功回调
     *
     * @param response
     */
    public abstract void onResponse(T response);

    /**
     * FileCallBack calls this once per chunk written, with done true only at the exact declared
     * length.
     */
    public void onProcess(long progress, long total, boolean done, Object tag) {
        //这个方法在UI线程中执行,用于显示上传或者下载的进度,可以在这里去更新UI
    }
}
