/*
 * Acts as a WebView DownloadListener: each download becomes a DownloadManager job that saves into
 * the public Downloads folder under a guessed file name, followed by a toast announcing the start.
 */
package com.renletro.common.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * 网页文件下载器：交给系统 DownloadManager 下载到公共下载目录
 */
public class MyFileDownloader implements DownloadListener {
    private Activity activity;

    public MyFileDownloader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // URLUtil derives the name from Content-Disposition, the URL or the MIME type; the same
        // name serves as notification title and file name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        // Passes the WebView's User-Agent on, so the server sees the same client as the page did.
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // 下载中与完成后都显示通知
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system download service performs the transfer, so the
        // Activity may close meanwhile.
        manager.enqueue(request);
        Toast.makeText(activity, "开始下载：" + fileName, Toast.LENGTH_SHORT).show();
    }
}
