/* Stand-in for the X5 web core's WebResourceRequest (not the real one; not served by any registry). */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
