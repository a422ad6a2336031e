/*
 * Appends a timestamped stack trace for a Throwable to a per-day file in the log folder, whose
 * path comes from ExternalStorage. Any failure while building the path or writing is swallowed, so
 * callers never see an exception from here.
 */
package com.renletro.common.util.crash;

import android.content.Context;

import com.renletro.common.util.storage.ExternalStorage;
import com.renletro.common.util.storage.StorageType;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常信息保存：按日期追加写入应用日志目录，例如 2026-12-17_info.log
 */
public class CrashSaver {

    /**
     * 保存异常堆栈，失败时只忽略，从不抛出
     *
     * @param context 应用上下文（日志目录由 ExternalStorage 决定）
     * @param ex      要保存的异常
     * @param print   是否同时输出堆栈（LogUtil.e 只输出了消息，所以传 true）
     * @param suffix  文件名后缀，接在日期之后，例如 "_info.log"、".log"
     */
    public static synchronized void save(Context context, Throwable ex, boolean print,
                                         String suffix) {
        // The class-level lock from synchronized keeps traces from two threads from interleaving
        // in the same file.
        if (print) {
            ex.printStackTrace();
        }
        try {
            // One Date feeds both the file name and the header line, so the two cannot disagree
            // around midnight.
            Date now = new Date();
            // The pattern yyyy-MM-dd plus the suffix puts every save of one day into one file;
            // Locale.US keeps the digits ASCII whatever the device locale.
            String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + suffix;
            String path = ExternalStorage.getInstance().getWritePath(fileName, StorageType.TYPE_LOG);
            // FileWriter in append mode keeps the earlier entries of the day.
            PrintWriter writer = new PrintWriter(new FileWriter(path, true));
            try {
                writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
                ex.printStackTrace(writer);
                writer.println();
            } finally {
                // Closing in finally releases the file even when writing the trace throws.
                writer.close();
            }
        } catch (Throwable t) {
            // 日志写不进去时不影响调用者
        }
    }
}
