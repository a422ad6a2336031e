/* Stand-in for the TinyPinyin library's PinyinMapDict (not the real one; not served by any registry):
 * a dictionary of words and their readings (one upper-case reading per character). */
package com.github.promeg.pinyinhelper;

import java.util.Map;

public abstract class PinyinMapDict {

    public abstract Map<String, String[]> mapping();
}
