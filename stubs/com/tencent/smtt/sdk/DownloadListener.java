/* Stand-in for the X5 web core's DownloadListener (not the real one; not served by any registry). */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
