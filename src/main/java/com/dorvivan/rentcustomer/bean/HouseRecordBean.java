/*
 * One log line for a house: its text, when it was written and by whom, all plain strings.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;

/**
 * One house log entry.
 */
public class HouseRecordBean implements Serializable {
    private String content;
    /**
     * Stored as text; nothing here turns it into a date.
     */
    private String createTime;
    private String createByName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }
}
