/*
 * Copies text to the system clipboard and reports the length of its text, using the legacy
 * text-only ClipboardManager fetched from the given context on each call. When the service is
 * unavailable, the copy does nothing and the length is 0.
 */
package com.renletro.common.util.sys;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * 剪切板操作工具类
 *
 */
public class ClipboardUtil {


    /**
     * 复制文本到剪贴板
     *
     * @param context 上下文环境
     * @param content 复制内容
     */
    @SuppressWarnings("deprecation")
    public static final void clipboardCopyText(Context context, CharSequence content) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(content);
        }
    }

    /**
     * 获取剪贴板文本的长度
     *
     * @param context 上下文环境
     * @return 剪贴板的文本长度
     */
    public static final int clipboardTextLength(Context context) {
        int contentLength = 0;
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        @SuppressWarnings("deprecation")
        CharSequence content = clipboardManager != null ? clipboardManager.getText() : null;
        if (content != null) {
            contentLength = content.length();
        }
        return contentLength;
    }
}
