package com.renletro.common.util.log;

import android.util.Log;

import com.renletro.common.Application;
import com.renletro.common.util.crash.CrashSaver;

/**
 * 日志输出工具
 *
 */
public class LogUtil {

    /**
     * Prepended to every non-null tag, so tag "Foo" is logged as "com.renletro.Foo".
     */
    private static final String LOG_TAG_PREFIX = "com.renletro.";

    /**
     * Send a DEBUG log message.
     *
     * @param cls Used to provide the tag.
     * @param msg The message you would like logged.
     */
    public static void d(Class<?> cls, String msg) {
        d(cls.getName(), msg);
    }

    public static void d(String tag, String msg) {
        // A null tag stays null and is passed to Log.d unchanged.
        tag = tag != null ? LOG_TAG_PREFIX + tag : tag;
        Log.d(tag, msg);
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        tag = tag != null ? LOG_TAG_PREFIX + tag : tag;
        Log.e(tag, msg);
        // Every error is also saved through CrashSaver as a new Exception carrying the message,
        // with the suffix "_info.log".
        CrashSaver.save(Application.getInstance(), new Exception(msg), true, "_info.log");
    }

    /**
     * Send an INFO log message.
     *
     * @param cls Used to provide the tag.
     * @param msg The message you would like logged.
     */
    public static void i(Class<?> cls, String msg) {
        i(cls.getName(), msg);
    }

    public static void i(String tag, String msg) {
        tag = tag != null ? LOG_TAG_PREFIX + tag : tag;
        Log.i(tag, msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param cls Used to provide the tag.
     * @param msg The message you would like logged.
     */
    public static void w(Class<?> cls, String msg) {
        w(cls.getName(), msg);
    }

    public static void w(String tag, String msg) {
        tag = tag != null ? LOG_TAG_PREFIX + tag : tag;
        // A null message becomes "" and a null tag becomes "" before logging and saving.
        if (msg == null) {
            msg = "";
        }
        Log.w(tag != null ? tag : "", msg);
        CrashSaver.save(Application.getInstance(), new Exception(msg), false, ".log");
    }

    /**
     * Send a WARN log message.
     *
     * @param cls Used to provide the tag.
     * @param t   The exception you would like logged.
     */
    public static void w(Class<?> cls, Throwable t) {
        w(cls.getName(), t);
    }

    public static void w(String tag, Throwable t) {
        tag = tag != null ? LOG_TAG_PREFIX + tag : tag;
        // A null throwable is replaced by an empty Exception so Log.w and CrashSaver always get
        // one.
        if (t == null) {
            t = new Exception();
        }
        Log.w(tag != null ? tag : "", t);
        CrashSaver.save(Application.getInstance(), t, false, ".log");
    }

}
