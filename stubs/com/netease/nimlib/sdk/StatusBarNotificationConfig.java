/* Stand-in for the IM SDK's StatusBarNotificationConfig (not served by any registry), not the real one: a plain config object with default settings. */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
