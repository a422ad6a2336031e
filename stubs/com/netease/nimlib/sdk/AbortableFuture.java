/* Stand-in for the IM SDK's AbortableFuture (not served by any registry), not the real one. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    /** Stops the pending request; true if it was still pending. */
    boolean abort();
}
