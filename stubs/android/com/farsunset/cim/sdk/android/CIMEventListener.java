// Stand-in for the CIM SDK's CIMEventListener (not served): the callbacks CIMListenerManager
// delivers, always on the main looper.
package com.farsunset.cim.sdk.android;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

public interface CIMEventListener {

    void onMessageReceived(Message message);

    void onReplyReceived(ReplyBody replyBody);

    /**
     * A SentBody has been written to the socket; sendOver follows with the same body.
     */
    void onSendFinished(SentBody sentBody);

    /**
     * Whether the SentBody (key as given when sending) went out.
     */
    void sendOver(SentBody sentBody);

    /**
     * Not called by this replacement, which does not watch the network.
     */
    void onNetworkChanged(NetworkInfo info);

    void onConnectionClosed();

    void onConnectFailed();

    /**
     * Called with true once a connect has succeeded.
     */
    void onConnectFinished(boolean connected);

    /**
     * Listeners with a lower order are called first.
     */
    int getEventDispatchOrder();
}
