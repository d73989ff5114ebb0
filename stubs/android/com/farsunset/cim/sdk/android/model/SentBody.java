// Stand-in for the CIM SDK's SentBody (not served): a request sent to the push server, written as
// {"key":...,"data":{...}} (see the CIM protocol in stubs/backend/rentbackend/CimServer.java).
package com.farsunset.cim.sdk.android.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SentBody implements Serializable {

    private String key;
    private final Map<String, String> data = new HashMap<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String get(String name) {
        return data.get(name);
    }

    public void put(String name, String value) {
        data.put(name, value);
    }

    /**
     * One protocol line, without the line end.
     */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("key", key);
            object.put("data", new JSONObject(data));
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
