/*
 * Routes the app's HTTP calls through one shared OkHttpClient. The static builders produce a
 * MyRequestCall, and execute enqueues that call and turns its outcome into callbacks posted to the
 * main thread. Every outgoing request first passes CommonInterceptor, which sets the token header
 * and may redirect WeChat API calls. When an errorCallBack is given, its onAfter runs first on
 * both paths: before callback.onResponse on success, and before onError on failure.
 * getOkHttpClient hands the same client to SSLUtilAction users.
 */
package com.dorvivan.rentcustomer.http;

import android.os.Handler;
import android.os.Looper;

import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.action.SSLUtilAction;
import com.dorvivan.rentcustomer.common.MyApplication;
import com.dorvivan.rentcustomer.http.builder.GetBuilder;
import com.dorvivan.rentcustomer.http.builder.PostBuilder;
import com.dorvivan.rentcustomer.http.builder.PostFileBuilder;
import com.dorvivan.rentcustomer.http.call.MyCallback;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.request.MyRequestCall;
import com.dorvivan.rentcustomer.http.values.StaticValues;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point of all requests: builders for GET, POST (form or JSON) and file upload, and the
 * execution of a built call. Every request carries the header "token" with the stored login
 * token. Results and errors are delivered on the main thread.
 */
public class OkHttpManager implements SSLUtilAction {

    /**
     * Compared case-insensitively with each request's host in CommonInterceptor, and no other host
     * is redirected.
     */
    private static final String WECHAT_API_HOST = "api.weixin.qq.com";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile OkHttpManager instance;

    /**
     * Built once in the constructor with CommonInterceptor and never replaced.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Bound to the main looper, so result and error callbacks run on the UI thread whichever
     * OkHttp thread finished the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .build();
    }

    public static OkHttpManager getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Form-encoded POST.
     */
    public static PostBuilder post() {
        return new PostBuilder(false);
    }

    /**
     * JSON POST.
     */
    public static PostBuilder postJson() {
        return new PostBuilder(true);
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs the call built by requestCall on OkHttp's threads. A 2xx response is parsed by
     * callback; a non-null result goes to callback.onResponse after errorCallBack.onAfter. A
     * failed connection, a non-2xx status (code = the HTTP status) or a parse exception goes to
     * errorCallBack.onAfter and onError.
     */
    public void execute(final MyRequestCall requestCall, final MyCallback callback, final NetCallBack errorCallBack) {
        // Read before enqueueing, so validateReponse and parseNetworkResponse get the id the
        // request was built with.
        final int id = requestCall.getIRequest().getId();
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(null, call.request(), e, errorCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A response that arrives after cancel is still reported as a failure, with
                    // the message Canceled and a null code.
                    if (call.isCanceled()) {
                        sendFailResult(null, call.request(), new IOException("Canceled"), errorCallBack);
                        return;
                    }
                    // With no callback there is nothing to parse, so only onAfter runs, and the
                    // body is still closed in finally.
                    if (callback == null) {
                        sendSuccessResult(null, null, errorCallBack);
                        return;
                    }
                    // A rejected status reaches onError as text, e.g. a 404 response gives code
                    // "404" and the message 网络请求失败(404).
                    if (!callback.validateReponse(response, id)) {
                        sendFailResult(String.valueOf(response.code()), call.request(),
                                new IOException("网络请求失败(" + response.code() + ")"), errorCallBack);
                        return;
                    }
                    // errorCallBack is passed in so the parser can report its own errors, which
                    // the null check below relies on.
                    Object result = callback.parseNetworkResponse(response, id, errorCallBack);
                    if (result == null) {
                        // ResultCallback has already reported its error.
                        if (!(callback instanceof ResultCallback)) {
                            sendFailResult(null, call.request(), new Exception("数据为空"), errorCallBack);
                        }
                        return;
                    }
                    sendSuccessResult(result, callback, errorCallBack);
                } catch (Exception e) {
                    // Exceptions from validation or parsing end up here with a null code.
                    // callback.onResponse runs later on the handler, so its exceptions are not
                    // caught here.
                    sendFailResult(null, call.request(), e, errorCallBack);
                } finally {
                    // Closed on every path, the early returns included, so parsing has to finish
                    // reading the body before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final String code, final Request request, final Exception e, final NetCallBack errorCallBack) {
        e.printStackTrace();
        // Without an errorCallBack a failure is only logged, and the stack trace is printed in
        // either case.
        if (errorCallBack == null) return;
        // An exception without a message is wrapped in one that carries its toString, e.g. a bare
        // NullPointerException becomes an Exception with the message
        // java.lang.NullPointerException, so onError never sees a null message.
        final Exception error = e.getMessage() == null ? new Exception(e.toString()) : e;
        handler.post(() -> {
            errorCallBack.onAfter();
            errorCallBack.onError(code, request, error);
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final MyCallback callback, final NetCallBack errorCallBack) {
        // result is null here when execute had no callback.
        handler.post(() -> {
            if (errorCallBack != null) {
                errorCallBack.onAfter();
            }
            if (callback != null) {
                callback.onResponse(result);
            }
        });
    }

    /**
     * Adds the token header, and sends WeChat API calls to the local server when the system
     * property rent.wechat.api.local is "true".
     */
    private static class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // A token header the caller set with addHeader is kept. Otherwise the stored token is
            // sent, or an empty value when the preferences are not ready or hold no token.
            if (request.header("token") == null) {
                String token = MyApplication.sp == null ? null : MyApplication.sp.getString("token");
                builder.header("token", token == null ? "" : token);
            }
            HttpUrl url = request.url();
            // The property is read on every request, so it can be switched at runtime. A path /a/b
            // on the WeChat host becomes /wx/a/b on StaticValues.ip and HTTP_PORT over plain http,
            // and the query stays as it is.
            if ("true".equals(System.getProperty("rent.wechat.api.local"))
                    && WECHAT_API_HOST.equalsIgnoreCase(url.host())) {
                builder.url(url.newBuilder()
                        .scheme("http")
                        .host(StaticValues.ip)
                        .port(StaticValues.HTTP_PORT)
                        .encodedPath("/wx" + url.encodedPath())
                        .build());
            }
            return chain.proceed(builder.build());
        }
    }
}
