/* Stand-in for the X5 web core's JsResult (not the real one; not served by any registry):
 * the project only passes it on, so it carries no members. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
