/*
 * One self-nesting class models every level of a chat reply, so getters that do not apply at a
 * given level return null. A reader starts at the container, reads createInfo and chatContactInfo
 * as participants, and walks list as messages. For some message types the reader parses
 * messageContent a second time into a new ChatBean. The class does no parsing of its own: type
 * codes and times stay plain strings.
 */
package com.dorvivan.rentcustomer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chat reply container {createInfo, chatContactInfo, list}, a participant {id, type, name,
 * headPath} or a message {chatSendBy, chatReceiveBy, messageType, messageContent, createTime}.
 * messageType: "1" text, "2" image file id, "3" house JSON, "4"/"5" JSON parsed again into a
 * ChatBean {content, serviceUserId | phoneNumber}.
 */
public class ChatBean implements Serializable {
    /**
     * A participant nested in the container. It is itself a ChatBean, so it leaves the container
     * and message fields null.
     */
    private ChatBean createInfo;
    private ChatBean chatContactInfo;
    /**
     * Messages of the container. Each element uses the message-level fields and leaves the
     * container fields null.
     */
    private List<ChatBean> list;
    private String id;
    private String type;
    private String name;
    private String headPath;
    private String chatSendBy;
    private String chatReceiveBy;
    /**
     * Picture path of the sender on each message, kept apart from the participant-level headPath.
     */
    private String chatSendHeadPath;
    /**
     * Compared as text, so a value such as "01" would not match "1".
     */
    private String messageType;
    /**
     * Holds raw text whatever the type. For the JSON types it stays unparsed here until a second
     * parse builds a separate ChatBean.
     */
    private String messageContent;
    private String createTime;
    /**
     * Only set on a ChatBean built by that second parse, together with serviceUserId or
     * phoneNumber.
     */
    private String content;
    private String serviceUserId;
    private String phoneNumber;

    public ChatBean getCreateInfo() {
        return createInfo;
    }

    public void setCreateInfo(ChatBean createInfo) {
        this.createInfo = createInfo;
    }

    public ChatBean getChatContactInfo() {
        return chatContactInfo;
    }

    public void setChatContactInfo(ChatBean chatContactInfo) {
        this.chatContactInfo = chatContactInfo;
    }

    public List<ChatBean> getList() {
        return list;
    }

    public void setList(List<ChatBean> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getChatSendBy() {
        return chatSendBy;
    }

    public void setChatSendBy(String chatSendBy) {
        this.chatSendBy = chatSendBy;
    }

    public String getChatReceiveBy() {
        return chatReceiveBy;
    }

    public void setChatReceiveBy(String chatReceiveBy) {
        this.chatReceiveBy = chatReceiveBy;
    }

    public String getChatSendHeadPath() {
        return chatSendHeadPath;
    }

    public void setChatSendHeadPath(String chatSendHeadPath) {
        this.chatSendHeadPath = chatSendHeadPath;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
