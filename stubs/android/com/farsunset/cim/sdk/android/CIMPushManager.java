// Stand-in for the CIM SDK's CIMPushManager (not served): one TCP connection to the push server of
// the backend replacement, one JSON object per line in UTF-8 (protocol in stubs/backend/rentbackend/CimServer.java).
package com.farsunset.cim.sdk.android;

import android.content.Context;
import android.util.Log;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CIMPushManager {

    private static final String TAG = "CIM";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * Connects and writes off the calling thread (the main thread may not touch the network), while
     * the caller waits for the result.
     */
    private static final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "cim-io");
        thread.setDaemon(true);
        return thread;
    });

    private static Socket socket;
    private static boolean loggerEnable = true;

    public static void setLoggerEnable(Context context, boolean enable) {
        loggerEnable = enable;
    }

    private static void log(String text) {
        if (loggerEnable) Log.d(TAG, text);
    }

    /**
     * Returns once connected (or failed). A connection already open to the same address is kept.
     * Listeners then get onConnectFinished(true) or onConnectFailed.
     */
    public static synchronized void connect(Context context, String host, int port) {
        if (isConnected(context)) {
            InetSocketAddress address = (InetSocketAddress) socket.getRemoteSocketAddress();
            if (address.getPort() == port && host.equals(address.getHostString())) return;
            closeQuietly(socket);
        }
        Socket connected;
        try {
            connected = io.submit(() -> {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                return s;
            }).get(CONNECT_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            log("connect to " + host + ":" + port + " failed: " + e);
            socket = null;
            CIMListenerManager.notifyOnConnectFailed();
            return;
        }
        socket = connected;
        log("connected to " + host + ":" + port);
        Thread reader = new Thread(() -> read(connected), "cim-reader");
        reader.setDaemon(true);
        reader.start();
        CIMListenerManager.notifyOnConnectFinished(true);
    }

    public static synchronized boolean isConnected(Context context) {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Binds this connection to the account, so the server pushes that account's messages here.
     * Does nothing when not connected.
     */
    public static void bindAccount(Context context, String account) {
        SentBody body = new SentBody();
        body.setKey("client_bind");
        body.put("account", account);
        sendRequest(context, body);
    }

    /**
     * Writes the body as one line and returns once it is written; listeners then get
     * onSendFinished and sendOver with it.
     */
    private static synchronized void sendRequest(Context context, SentBody body) {
        if (!isConnected(context)) {
            log("not connected, dropped " + body.getKey());
            return;
        }
        Socket target = socket;
        byte[] line = (body.toJson() + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            io.submit(() -> {
                OutputStream out = target.getOutputStream();
                out.write(line);
                out.flush();
                return null;
            }).get(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            log("send " + body.getKey() + " failed: " + e);
            closeQuietly(target);
            return;
        }
        log("sent " + body.toJson());
        CIMListenerManager.notifyOnSendFinished(body);
    }

    /**
     * Runs on the reader thread until the connection ends, then reports onConnectionClosed.
     */
    private static void read(Socket s) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                log("received " + line);
                try {
                    JSONObject object = new JSONObject(line);
                    String type = object.optString("type");
                    if ("message".equals(type)) {
                        CIMListenerManager.notifyOnMessageReceived(Message.fromJson(object));
                    } else if ("reply".equals(type)) {
                        CIMListenerManager.notifyOnReplyReceived(new ReplyBody(object.optString("key"), object.optString("code")));
                    }
                } catch (Exception e) {
                    log("bad line: " + e);
                }
            }
        } catch (IOException e) {
            log("read ended: " + e);
        }
        closeQuietly(s);
        synchronized (CIMPushManager.class) {
            if (socket == s) socket = null;
        }
        CIMListenerManager.notifyOnConnectionClosed();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
