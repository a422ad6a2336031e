/*
 * Stores the running Application in a static field, set in onCreate, so code without a Context can
 * reach it; getInstance returns null before then.
 */
package com.renletro.common;

/**
 * 应用基类：保存应用实例，供无上下文的工具类使用
 */
public class Application extends android.app.Application {
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
