/*
 * Mutable bean for one contact: display name, chat user id and mobile number, each a String that
 * is null until set.
 */
package com.renletro.educationcloud.bean;

/**
 * 通讯录条目
 */
public class AddressBookInfo {
    private String userName;
    private String chatUserId;
    private String mobile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
