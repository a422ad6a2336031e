/*
 * User info response with id, name and mobile number as Strings, added to BaseResp's success flag
 * and message.
 */
package com.renletro.educationcloud.bean;

/**
 * 用户信息响应
 */
public class UserResp extends BaseResp {
    private String userId;
    private String userName;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
