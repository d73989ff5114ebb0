package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * WeChat result: posted on EventBus by the WeChat entry activities (type 1 = auth with code,
 * type 5 = payment succeeded) and the reply of WeChat's access_token call (openid, unionid).
 */
public class WeixinBean implements Serializable {
    private int type;
    private String code;
    private String openid;
    private String unionid;

    public WeixinBean() {
    }

    public WeixinBean(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
