/* Stand-in for the IM SDK's RequestCallback (not served by any registry), not the real one. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
