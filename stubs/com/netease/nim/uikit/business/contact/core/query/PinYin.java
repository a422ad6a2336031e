/* Stand-in for the IM UI kit's PinYin (not served by any registry), not the real one: the stand-in kit
 * has no contact search, so there is no pinyin table to load. */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {

    public static void init(Context context) {
    }

    public static void validate() {
    }
}
