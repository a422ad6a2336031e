/* Stand-in for the RxTool library's RxAppTool (not the real one; not served by any registry): opens the
 * system package installer for an APK file. */
package com.vondear.rxtool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class RxAppTool {

    private RxAppTool() {
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
