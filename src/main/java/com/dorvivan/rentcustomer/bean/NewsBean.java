/*
 * Holds one chat contact entry and orders entries for an alphabetical list. Setting the contact
 * name also fills pinyin from Cn2Spell.getPinYin and derives firstLetter from it. compareTo then
 * sorts by those two derived fields, putting entries whose first letter is outside A–Z last. The
 * pinyin and firstLetter setters overwrite the derived values directly, and a later
 * setChatContactName call replaces them again.
 */
package com.dorvivan.rentcustomer.bean;

import com.dorvivan.rentcustomer.ui.views.addressBook.Cn2Spell;

import java.io.Serializable;

public class NewsBean implements Serializable ,Comparable<NewsBean>{
    private String id;
    private String chatContactHeadPath;
    private String chatContactName, pinyin,firstLetter;
    private String newContent, createBy, chatContactType, chatContactBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatContactHeadPath() {
        return chatContactHeadPath;
    }

    public void setChatContactHeadPath(String chatContactHeadPath) {
        this.chatContactHeadPath = chatContactHeadPath;
    }

    public String getChatContactName() {
        return chatContactName;
    }

    public void setChatContactName(String chatContactName) {
        this.chatContactName = chatContactName;
        pinyin= Cn2Spell.getPinYin(chatContactName);
        // Takes the first character of the returned string and uppercases it. If getPinYin returns
        // an empty string, substring(0, 1) throws.
        firstLetter = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母

        if (!firstLetter.matches("[A-Z]")) {

            // Any first character outside A–Z, such as a digit or a symbol, is grouped under "#".
            firstLetter = "#";
        }
    }

    public String getNewContent() {
        return newContent;
    }

    public void setNewContent(String newContent) {
        this.newContent = newContent;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getChatContactType() {
        return chatContactType;
    }

    public void setChatContactType(String chatContactType) {
        this.chatContactType = chatContactType;
    }

    public String getChatContactBy() {
        return chatContactBy;
    }

    public void setChatContactBy(String chatContactBy) {
        this.chatContactBy = chatContactBy;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    @Override
    public int compareTo(NewsBean o) {
        // Needs firstLetter and pinyin set on both objects, normally through setChatContactName,
        // or these calls throw NullPointerException. Example: this entry with "Z" against one with
        // "#" returns -1, so the "#" entry sorts after. Two letter entries such as "li" and "Wang"
        // compare their whole pinyin ignoring case, which puts "li" first.
        if (firstLetter.equals("#") && !o.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && o.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }
}
