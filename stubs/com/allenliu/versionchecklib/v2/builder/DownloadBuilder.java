/* Stand-in for the VersionCheckLib library's DownloadBuilder (not the real one; not served by any
 * registry): downloads the file at the UIData's URL with HttpURLConnection on a background thread into
 * <external cache, else cache>/versionchecklib/<package name>.apk, always replacing an old download, and
 * reports progress and the outcome on the main thread. The flags are taken and not used: this stand-in
 * always downloads at once, anew, and shows no dialog and no notification. */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData mUIData;
    private APKDownloadListener mListener;

    public DownloadBuilder(UIData uiData) {
        mUIData = uiData;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void excuteMission(Context context) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(new File(cacheDir, "versionchecklib"), context.getPackageName() + ".apk");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apk, mainHandler);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onDownloadSuccess(apk);
                        }
                    });
                } catch (IOException e) {
                    apk.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onDownloadFail();
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File apk, Handler mainHandler) throws IOException {
        apk.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(mUIData.getDownloadUrl()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : lastProgress;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onDownloading(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
