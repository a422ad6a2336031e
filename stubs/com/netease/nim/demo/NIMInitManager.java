/* Stand-in for the IM demo's NIMInitManager (not served by any registry), not the real one: the stand-in
 * SDK sends no events, so there are no observers to register. */
package com.netease.nim.demo;

public class NIMInitManager {
    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    public void init(boolean register) {
    }
}
