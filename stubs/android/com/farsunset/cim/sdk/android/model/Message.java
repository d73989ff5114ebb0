// Stand-in for the CIM SDK's Message (not served): a message pushed by the server,
// {"type":"message","id":..,"action":..,"title":..,"content":..,"sender":..,"receiver":..,"format":..,"timestamp":..}.
package com.farsunset.cim.sdk.android.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Message implements Serializable {

    private long id;
    private String action;
    private String title;
    private String content;
    private String sender;
    private String receiver;
    private String format;
    private long timestamp;

    /**
     * Reads the fields of one protocol line; missing ones stay empty.
     */
    public static Message fromJson(JSONObject object) {
        Message message = new Message();
        message.id = object.optLong("id");
        message.action = object.optString("action");
        message.title = object.optString("title");
        message.content = object.optString("content");
        message.sender = object.optString("sender");
        message.receiver = object.optString("receiver");
        message.format = object.optString("format");
        message.timestamp = object.optLong("timestamp");
        return message;
    }

    public long getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For chat messages, a ChatBean as JSON text.
     */
    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
