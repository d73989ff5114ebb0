// Stand-in for the CIM SDK's ReplyBody (not served): the server's answer to a SentBody,
// {"type":"reply","key":...,"code":...}.
package com.farsunset.cim.sdk.android.model;

import java.io.Serializable;

public class ReplyBody implements Serializable {

    private final String key;
    private final String code;

    public ReplyBody(String key, String code) {
        this.key = key;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }
}
