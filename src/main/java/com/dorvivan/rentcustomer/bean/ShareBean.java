/*
 * Serializable carrier for four string values of a shared article. It only stores and returns
 * them, with no checks, so any value the page does not send stays null.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * Article share data sent by the web page through the JS bridge.
 */
public class ShareBean implements Serializable {
    private String id;
    private String title;
    private String description;
    private String clienteleORLeaseRules;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClienteleORLeaseRules() {
        return clienteleORLeaseRules;
    }

    public void setClienteleORLeaseRules(String clienteleORLeaseRules) {
        this.clienteleORLeaseRules = clienteleORLeaseRules;
    }
}
