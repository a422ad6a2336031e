/* Stand-in for the X5 web core's ConsoleMessage (not the real one; not served by any registry). */
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
