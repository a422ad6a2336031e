/*
 * Response for a single configuration entry, a key/value pair of Strings, on top of the success
 * flag and message.
 */
package com.renletro.educationcloud.bean;

/**
 * 配置项响应
 */
public class ConfigResp extends BaseResp {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
