/* Stand-in for the X5 web core's WebResourceResponse (not the real one; not served by any registry):
 * it is the system response, so the hosted system WebView can serve it as is. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
