/* Stand-in for the VersionCheckLib library's APKDownloadListener (not the real one; not served by any registry). */
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
