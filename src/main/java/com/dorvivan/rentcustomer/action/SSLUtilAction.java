/*
 * Mixin interface of default methods that build OkHttp requests: query-string GET, form POST, JSON
 * POST and multipart file upload. Every one of them ends in getRequest, which sets the URL, tag
 * and method. Implementers supply only getOkHttpClient. getHttpsClient is a helper that builds a
 * client whose TLS checks use the platform's default certificate trust. The request builders keep
 * no state, so they can be called in any order.
 */
package com.dorvivan.rentcustomer.action;

import android.net.Uri;

import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.http.UploadRequestBody;
import com.dorvivan.rentcustomer.http.call.ResultCallback;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public interface SSLUtilAction {

    default Request getUrlRequest(String url, Map<String, String> params, Object tag) {
        for (String key : params.keySet()) {
            // The value is percent-encoded, so '&', '#' or '+' in it stay inside the value.
            String value = params.get(key);
            if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(key)) {
                StringBuffer stringBuffer = new StringBuffer(url);
                if (!url.contains("?")) {
                    //没有问号
                    stringBuffer.append("?").append(key).append("=").append(Uri.encode(value));
                } else if (url.contains("?") && url.indexOf("?") == url.length() - 1) {
                    //有问号，但是在最后
                    stringBuffer.append(key).append("=").append(Uri.encode(value));
                } else {
                    //有问号，但是不在最后
                    stringBuffer.append("&").append(key).append("=").append(Uri.encode(value));
                }
                url = stringBuffer.toString();
            }
        }

        return getRequest("GET", url, null, tag);
    }

    /**
     * Form-encodes every map entry into a POST body; an empty map still gives a POST with an empty
     * form.
     */
    default Request postMapRequest(String url, Map<String, String> params, Object tag) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }

        return getRequest("POST", url, builder.build(), tag);
    }

    /**
     * Sends params.toString() as a UTF-8 JSON body with POST.
     */
    default Request postJSONRequest(String url, JSONObject params, Object tag) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        return getRequest("POST", url, body, tag);
    }

    /**
     * Shared builder for all requests; the tag is attached so callers can find the call again.
     * OkHttp rejects a body with GET and requires one with POST, so callers pass null only for
     * GET.
     */
    default Request getRequest(String method, String url, RequestBody body, Object tag) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.tag(tag);
        builder.method(method, body);
        return builder.build();
    }

    /**
     * Adds each map entry as a text part (map may be null), then the file as a part named "file".
     * tag must be non-null and its toString must parse as an int, or Integer.parseInt throws
     * before any request is built. The parsed value and responseCallback are passed to
     * UploadRequestBody, which becomes the POST body.
     */
    default Request uploadRequest(String urlServer, File file, Map<String, String> map, ResultCallback responseCallback, Object tag) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (map != null) {
            for (String key : map.keySet()) {
                builder.addFormDataPart(key, map.get(key));
            }
        }

        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        MultipartBody multipartBody = builder.build();

        UploadRequestBody uploadRequestBody = new UploadRequestBody(multipartBody, responseCallback, Integer.parseInt(tag.toString()));

        return getRequest("POST", urlServer, uploadRequestBody, tag);
    }

    /**
     * Client that implementers use to run these requests; no default is given.
     */
    OkHttpClient getOkHttpClient();

    /**
     * Builds a new client on each call. A null KeyStore makes the factory load the platform's
     * default trust store. The first trust manager it returns is used both by the SSLContext and
     * by OkHttp's certificate checks. Any failure is rethrown unchecked as a RuntimeException.
     */
    default OkHttpClient getHttpsClient() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
