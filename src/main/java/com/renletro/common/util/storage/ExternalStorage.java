/*
 * Lazily created singleton that maps a file name and a StorageType to an absolute path under the
 * app's external files directory. It falls back to the internal files directory when external
 * storage is unavailable, and it takes its Context from Application, so it needs
 * Application.onCreate to have run.
 */
package com.renletro.common.util.storage;

import android.content.Context;

import com.renletro.common.Application;

import java.io.File;

/**
 * 应用存储目录：优先外部存储上的应用文件目录，没有外部存储时使用内部文件目录
 */
public class ExternalStorage {
    private static ExternalStorage instance;

    public static synchronized ExternalStorage getInstance() {
        // Because getInstance is synchronized, two threads cannot create separate instances.
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    /**
     * 获取文件的写入路径，所在文件夹不存在时会创建
     *
     * @param fileName 文件名
     * @param type     存储类型
     * @return 完整路径，例如 .../files/log/2026-12-17.log
     */
    public String getWritePath(String fileName, StorageType type) {
        Context context = Application.getInstance();
        // 外部存储不可用时 getExternalFilesDir 返回 null
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(root, type.getFolder());
        if (!folder.exists()) {
            // Creates any missing parent folders; for example, TYPE_LOG with x.log gives
            // <root>/log/x.log.
            folder.mkdirs();
        }
        return new File(folder, fileName).getAbsolutePath();
    }
}
