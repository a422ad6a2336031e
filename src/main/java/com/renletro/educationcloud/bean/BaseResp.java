/*
 * Common base for the *Resp classes: a success flag that defaults to false and a message.
 */
package com.renletro.educationcloud.bean;

/**
 * 接口响应：是否成功及提示信息
 */
public class BaseResp {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
