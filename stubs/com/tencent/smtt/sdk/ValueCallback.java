/* Stand-in for the X5 web core's ValueCallback (not the real one; not served by any registry):
 * it is also a system ValueCallback, so it can be handed where that one is expected. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
