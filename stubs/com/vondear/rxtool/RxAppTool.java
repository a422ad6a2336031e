/* Stand-in for the RxTool library's RxAppTool (not the real one; not served by any registry): opens the
 * system package installer for an APK file (as a FileProvider content Uri). */
package com.vondear.rxtool;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class RxAppTool {

    private RxAppTool() {
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // the installer gets a content Uri for the APK: Android 7+ refuses file:// Uris leaving the app
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
