package com.renvatro.comment;

import java.io.File;

/**
 * 文件/字符串存储
 */
public interface FileStorageListener {
    /**
     * 保存文件
     * @param key 文件的key值
     * @param file 文件
     * @param token 附带的字符串
     */
    void saveFile(String key, File file, String token);

    /**
     * 保存字符串
     * @param key  存储 数据的key值
     * @param data 存储的数据
     */
    void putString(String key, String data);

    /**
     * 保存数据
     * @param key 保存 数据的key值
     * @param data 保存的数据
     */
    void putInt(String key, int data);
}
