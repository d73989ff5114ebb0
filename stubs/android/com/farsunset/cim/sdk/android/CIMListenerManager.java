// Stand-in for the CIM SDK's CIMListenerManager (not served): keeps the registered listeners and
// calls them on the main looper.
package com.farsunset.cim.sdk.android;

import android.os.Handler;
import android.os.Looper;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CIMListenerManager {

    private static final List<CIMEventListener> listeners = new ArrayList<>();

    /**
     * Registering the same listener twice keeps one entry.
     */
    public static synchronized void registerMessageListener(CIMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            Collections.sort(listeners, new Comparator<CIMEventListener>() {
                @Override
                public int compare(CIMEventListener a, CIMEventListener b) {
                    return Integer.compare(a.getEventDispatchOrder(), b.getEventDispatchOrder());
                }
            });
        }
    }

    public static synchronized void removeMessageListener(CIMEventListener listener) {
        listeners.remove(listener);
    }

    private interface Call {
        void on(CIMEventListener listener);
    }

    /**
     * Posts the call to the main looper; it reaches the listeners registered when it runs.
     */
    private static void post(Call call) {
        // Even a notify made on the main thread reaches the listeners only on a later turn of the
        // looper, unlike the CIM SDK, whose notify methods call the listeners in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<CIMEventListener> copy;
                synchronized (CIMListenerManager.class) {
                    copy = new ArrayList<>(listeners);
                }
                for (CIMEventListener listener : copy) {
                    call.on(listener);
                }
            }
        });
    }

    static void notifyOnMessageReceived(Message message) {
        post(listener -> listener.onMessageReceived(message));
    }

    static void notifyOnReplyReceived(ReplyBody body) {
        post(listener -> listener.onReplyReceived(body));
    }

    static void notifyOnSendFinished(SentBody body) {
        post(listener -> {
            listener.onSendFinished(body);
            listener.sendOver(body);
        });
    }

    static void notifyOnConnectionClosed() {
        post(CIMEventListener::onConnectionClosed);
    }

    static void notifyOnConnectFailed() {
        post(CIMEventListener::onConnectFailed);
    }

    static void notifyOnConnectFinished(boolean connected) {
        post(listener -> listener.onConnectFinished(connected));
    }
}
