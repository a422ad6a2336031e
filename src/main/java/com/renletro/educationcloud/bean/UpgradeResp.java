/*
 * Upgrade check response with the server's version code, a download URL and the force flag.
 */
package com.renletro.educationcloud.bean;

/**
 * 升级响应，force为"1"时强制升级
 */
public class UpgradeResp extends BaseResp {
    /**
     * Integer rather than int, so a missing version stays null and must be checked before it is
     * unboxed or compared.
     */
    private Integer versionCode;
    private String downloadUrl;
    private String force;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
