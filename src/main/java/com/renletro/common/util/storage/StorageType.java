/*
 * Each constant carries the folder name that ExternalStorage.getWritePath appends to the storage
 * root; for example, TYPE_LOG gives log.
 */
package com.renletro.common.util.storage;

/**
 * 存储类型，每种类型对应应用存储根目录下的一个文件夹
 */
public enum StorageType {
    TYPE_LOG("log"),
    TYPE_IMAGE("image");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    /**
     * 文件夹名称
     */
    public String getFolder() {
        return folder;
    }
}
