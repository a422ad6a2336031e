/* Stand-in for the IM SDK's SDKOptions (not served by any registry), not the real one: no options. */
package com.netease.nimlib.sdk;

public class SDKOptions {
}
