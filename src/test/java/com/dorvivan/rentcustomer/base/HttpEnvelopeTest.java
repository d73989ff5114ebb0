/*
 * Checks how the app's HTTP layer sends requests and reads replies. Each test builds a request
 * through OkHttpManager's builders and runs it with a Recorded callback that keeps either the
 * parsed result or the error, driving the main looper until one arrives. The cases cover several
 * reply shapes: a code other than "0" reaching onError with the reply's msg, a reply without msg
 * and a non-JSON page each giving one error, and raw String results. Others cover the stored token
 * header with 401 for an unknown token, and how parameters land in the query or the JSON body.
 */
package com.dorvivan.rentcustomer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvivan.rentcustomer.AppTest;
import com.dorvivan.rentcustomer.action.NetCallBack;
import com.dorvivan.rentcustomer.bean.DataBean;
import com.dorvivan.rentcustomer.bean.LoginBean;
import com.dorvivan.rentcustomer.http.OkHttpManager;
import com.dorvivan.rentcustomer.http.call.ResultCallback;
import com.dorvivan.rentcustomer.http.request.MyRequestCall;
import com.dorvivan.rentcustomer.http.values.HttpConnectUrl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okio.Buffer;
import rentbackend.Backend;

/**
 * The envelope that ResultCallback reads and the requests that the builders make, against the
 * backend replacement.
 */
public class HttpEnvelopeTest extends AppTest {

    /** A screen's callbacks: records the parsed result, or the error's code and text. */
    static class Recorded<T> extends ResultCallback<T> implements NetCallBack {
        /**
         * These fields are written by the callbacks and read by the test after waitFor; the counts
         * show whether a reply was reported more than once.
         */
        T response;
        String errorCode, errorText;
        boolean done;
        int responses, errors;

        /**
         * The same object serves as the error handler and the result callback, and the looper runs
         * until either sets done, failing after 15 seconds.
         */
        Recorded<T> run(MyRequestCall call) {
            call.onError(this).execute(this);
            waitFor("the reply", () -> done);
            return this;
        }

        @Override
        public void onResponse(T response) {
            this.response = response;
            responses++;
            done = true;
        }

        @Override
        public void onError(String tag, Request request, Exception e) {
            // The tag carries the failing code, such as "401" for a refused token, and the
            // exception's message carries the reply's msg text.
            errorCode = tag;
            errorText = e.getMessage();
            errors++;
            done = true;
        }
    }

    @Test
    public void codeZeroIsParsedAndAnyOtherCodeReachesOnErrorWithItsMsg() {
        // A made-up code gets a failure reply, and its msg reaches errorText unchanged.
        Recorded<DataBean<String>> wrong = new Recorded<DataBean<String>>() {
        }.run(OkHttpManager.postJson().url(HttpConnectUrl.checkCode).addParams("phoneNumber", "13800000001")
                .addParams("codeSource", 2).addParams("codeType", 4).addParams("code", "000000").build());
        assertNull(wrong.response);
        assertTrue(!"0".equals(wrong.errorCode) && wrong.errorCode != null);
        assertEquals("验证码错误", wrong.errorText);

        // Sending a code first makes the backend hold one for this phone, which
        // Backend.lastSmsCode reads for the correct check; the success carries the phone number as
        // its result.
        Recorded<DataBean<String>> sent = new Recorded<DataBean<String>>() {
        }.run(OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode).addParams("phone", "13800000001")
                .addParams("codeSource", 2).addParams("codeType", 4).build());
        assertEquals("0", sent.response.getCode());
        Recorded<DataBean<String>> right = new Recorded<DataBean<String>>() {
        }.run(OkHttpManager.postJson().url(HttpConnectUrl.checkCode).addParams("phoneNumber", "13800000001")
                .addParams("codeSource", 2).addParams("codeType", 4).addParams("code", Backend.lastSmsCode("13800000001")).build());
        assertNull(right.errorText);
        assertEquals("13800000001", right.response.getResult());
    }

    /** A failure code without "msg", and a page that is no JSON (a proxy's HTML), each reach onError once and nothing else. */
    @Test
    public void aFailureWithoutMsgAndAnHtmlPageGetOneErrorEach() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress. The handler
        // answers /code with a JSON failure lacking msg and every other path with an HTML page,
        // both with status 200, so only the body shows the failure.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/code") ? "{\"code\":\"500\"}"
                    : "<html><body>502 Bad Gateway</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            for (String path : new String[]{"/code", "/page"}) {
                Recorded<DataBean<String>> r = new Recorded<DataBean<String>>() {
                }.run(OkHttpManager.get().url("http://127.0.0.1:" + server.getAddress().getPort() + path).build());
                // After the first reply, the sleep and one more looper pass give a late second
                // callback time to arrive, so the checks for exactly one error and no result mean
                // something.
                Thread.sleep(300);
                idleFor(0);
                assertEquals(path, 1, r.errors);
                assertEquals(path, 0, r.responses);
            }
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void aStringCallbackGetsTheRawBodyWithoutACodeCheck() throws Exception {
        // With String as the type the body is handed over as is: a failure code inside it still
        // reaches onResponse and leaves errorText null.
        Recorded<String> raw = new Recorded<String>() {
        }.run(OkHttpManager.postJson().url(HttpConnectUrl.sendMsmCode).addParams("phone", "123").build());
        assertNull(raw.errorText);
        assertTrue(!"0".equals(new JSONObject(raw.response).getString("code")));
    }

    @Test
    public void theStoredTokenGoesOnEveryRequestAndAnUnknownOneGets401() throws Exception {
        // login stores a real token in preferences, which the builders put on the request;
        // swapping in an unknown value makes the same call come back with error code 401 and no
        // result.
        login("13800000002");
        Recorded<DataBean<LoginBean>> mine = new Recorded<DataBean<LoginBean>>() {
        }.run(OkHttpManager.get().url(HttpConnectUrl.getCustomerMess).addParams("cityId", "110100").build());
        assertNull(mine.errorText);

        sp().saveValue("token", "not-a-token");
        Recorded<DataBean<LoginBean>> refused = new Recorded<DataBean<LoginBean>>() {
        }.run(OkHttpManager.get().url(HttpConnectUrl.getCustomerMess).addParams("cityId", "110100").build());
        assertEquals("401", refused.errorCode);
        assertNull(refused.response);
    }

    @Test
    public void getParamsGoIntoTheQueryAndJsonParamsBecomeAFlatObjectOfStrings() throws Exception {
        // buildCall(null) yields the OkHttp call without running it, so the request can be
        // inspected: the space survives decoding, the number becomes "10", and an empty value is
        // still present.
        HttpUrl url = OkHttpManager.get().url(HttpConnectUrl.findCityList).addParams("keyword", "北京 朝阳")
                .addParams("historyTotal", 10).addParams("keyword2", "").build().buildCall(null).request().url();
        assertEquals("北京 朝阳", url.queryParameter("keyword"));
        assertEquals("10", url.queryParameter("historyTotal"));
        assertEquals("", url.queryParameter("keyword2"));

        // In the JSON body every value becomes a string, "1" and "true", and a null value leaves
        // its key out.
        Request post = OkHttpManager.postJson().url(HttpConnectUrl.findHourseList).addParams("currentPage", 1)
                .addParams("exist", true).addParams("keyword", (String) null).build().buildCall(null).request();
        Buffer body = new Buffer();
        post.body().writeTo(body);
        JSONObject json = new JSONObject(body.readUtf8());
        assertEquals("1", json.get("currentPage"));
        assertEquals("true", json.get("exist"));
        assertTrue(!json.has("keyword"));
        assertTrue(post.body().contentType().toString().startsWith("application/json"));
    }
}
