/*
 * Login response that, beyond success and message, carries an access token, the user's name, and a
 * separate chat user id with its own chat token.
 */
package com.renletro.educationcloud.bean;

/**
 * 登录响应
 */
public class LoginResp extends BaseResp {
    /**
     * All four fields are plain Strings that stay null when the response leaves them out.
     */
    private String token;
    private String userName;
    private String chatUserId;
    private String chatUserToken;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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

    public String getChatUserToken() {
        return chatUserToken;
    }

    public void setChatUserToken(String chatUserToken) {
        this.chatUserToken = chatUserToken;
    }
}
