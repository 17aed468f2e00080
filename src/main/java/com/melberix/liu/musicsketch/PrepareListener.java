/*
 * Single-method callback whose onPrepare signals that loading has completed.
 */
package com.melberix.liu.musicsketch;

/**
 * 语音工具类加载完成监听器
 */
public interface PrepareListener {
    void onPrepare();
}
