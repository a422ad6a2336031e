/* Stand-in for the IM SDK's IMMessage (not served by any registry), not the real one. */
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}
