/* Stand-in for the VersionCheckLib library's UIData (not the real one; not served by any registry): what
 * to download, and the title and text meant for the library's dialog. */
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    private String downloadUrl;
    private String title;
    private String content;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    String getDownloadUrl() {
        return downloadUrl;
    }
}
