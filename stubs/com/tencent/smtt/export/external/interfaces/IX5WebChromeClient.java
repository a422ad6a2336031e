/* Stand-in for the X5 web core's IX5WebChromeClient (not the real one; not served by any registry). */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
