/* Stand-in for the BottomBar library's OnTabSelectListener (not the real one; not served by any registry). */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
