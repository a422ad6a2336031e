/*
 * Mutable bean for one application entry, with a name, a URL and an icon, each a String that stays
 * null until its setter runs; ApplicationResp carries a list of these.
 */
package com.renletro.educationcloud.application.model;

/**
 * 应用信息
 */
public class ApplicationInfo {
    private String applicationName;
    private String applicationUrl;
    private String applicationIcon;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    public void setApplicationUrl(String applicationUrl) {
        this.applicationUrl = applicationUrl;
    }

    public String getApplicationIcon() {
        return applicationIcon;
    }

    public void setApplicationIcon(String applicationIcon) {
        this.applicationIcon = applicationIcon;
    }
}
