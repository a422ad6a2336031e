/* Stand-in for the TinyPinyin library's CnCityDict (not the real one; not served by any registry):
 * the Chinese city-name dictionary. No word list is available to this stand-in, so it holds no words
 * and every character keeps its own reading. */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.Collections;
import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static CnCityDict sInstance;

    private CnCityDict() {
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CnCityDict();
        }
        return sInstance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return Collections.emptyMap();
    }
}
