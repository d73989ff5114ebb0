package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of every server reply: code ("0" = success), msg, and the payload in result (one
 * object or value), list (a top-level list), fileInfo (an upload) or receiveChatContent (an
 * automatic chat reply).
 */
public class DataBean<T> implements Serializable {
    private String code;
    private String msg;
    private T result;
    private List<T> list;
    private T fileInfo;
    private T receiveChatContent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public T getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(T fileInfo) {
        this.fileInfo = fileInfo;
    }

    public T getReceiveChatContent() {
        return receiveChatContent;
    }

    public void setReceiveChatContent(T receiveChatContent) {
        this.receiveChatContent = receiveChatContent;
    }
}
