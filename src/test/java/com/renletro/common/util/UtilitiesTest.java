/*
 * Robolectric tests for several common utilities: MD5 digests of strings, byte arrays and files;
 * clipboard copy and length; BaseView's context fallback; and how LogUtil routes messages into
 * files of the storage log folder. Each test uses only the sandbox Application and needs no server
 * or activity. The log test reads every file in the log folder, so whatever LogUtil wrote earlier
 * in the same sandbox would also be counted.
 */
package com.renletro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renletro.common.util.log.LogUtil;
import com.renletro.common.util.storage.ExternalStorage;
import com.renletro.common.util.storage.StorageType;
import com.renletro.common.util.string.MD5;
import com.renletro.common.util.sys.ClipboardUtil;
import com.renletro.common.view.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Robolectric gives each test a fresh sandbox Application, so the cache folder and clipboard
     * start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void md5OfStringBytesAndFile() throws Exception {
        // Expected lowercase hex digests, the first for "abc123" and the second for the two
        // Chinese characters.
        String abc = "e99a18c428cb38d5f260853678922e03", cn = "a7bac2239fcdcb3a067903d8077c4a07";
        assertEquals(abc, MD5.getStringMD5("abc123"));
        assertEquals(cn, MD5.getStringMD5("中文"));
        // Whitespace-only and null input give null rather than a digest.
        assertNull(MD5.getStringMD5(" "));
        assertNull(MD5.getStringMD5(null));
        // The byte overload gives the same digest as the string call for UTF-8 bytes, so
        // getStringMD5 must hash the string's UTF-8 encoding.
        assertEquals(cn, MD5.getMD5("中文".getBytes(StandardCharsets.UTF_8)));

        File file = new File(app.getCacheDir(), "md5.txt");
        // The file holds the same bytes as the string "abc123", so the stream digest must equal
        // the string digest.
        Files.write(file.toPath(), "abc123".getBytes(StandardCharsets.UTF_8));
        assertEquals(abc, MD5.getStreamMD5(file.getPath()));
        // A path to a file that does not exist yields null rather than an exception.
        assertNull(MD5.getStreamMD5(new File(app.getCacheDir(), "missing").getPath()));
    }

    @Test
    public void clipboardAndBaseView() {
        ClipboardUtil.clipboardCopyText(app, "复制abc");
        // Two Chinese characters plus "abc" count as 5, so the length is in Java chars, not UTF-8
        // bytes (which would be 9).
        assertEquals(5, ClipboardUtil.clipboardTextLength(app));
        // A BaseView built with a null context reports the Application as its context.
        assertSame(app, new BaseView(null).getContext());
    }

    @Test
    public void warningsAndErrorsAreSavedToLogFolder() throws Exception {
        // The class overload and the string-tag overload are both exercised.
        LogUtil.d(UtilitiesTest.class, "debug-msg");
        LogUtil.i(UtilitiesTest.class, "info-msg");
        LogUtil.w(UtilitiesTest.class, "warn-msg");
        LogUtil.e("UtilitiesTest", "error-msg");

        // The parent of a log-type write path is the log folder; the name "x" only has to form a
        // path.
        File folder = new File(ExternalStorage.getInstance().getWritePath("x", StorageType.TYPE_LOG)).getParentFile();
        String warnings = "", errors = "";
        // Files whose names end in "_info.log" are gathered as errors, every other file as
        // warnings.
        for (File file : folder.listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().endsWith("_info.log")) {
                errors += text;
            } else {
                warnings += text;
            }
        }
        assertTrue(warnings, warnings.contains("warn-msg") && !warnings.contains("error-msg"));
        assertTrue(errors, errors.contains("error-msg") && !errors.contains("warn-msg"));
        // Debug and info messages must reach no file at all.
        assertFalse((warnings + errors).contains("debug-msg") || (warnings + errors).contains("info-msg"));
    }
}
