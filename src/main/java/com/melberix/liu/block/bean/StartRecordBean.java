/*
 * Carries the folder and file name for a recording. The fields have getters only.
 */
package com.melberix.liu.block.bean;

/**
 * 描述：开始录音（start_recording 的参数）：录音文件的文件夹与文件名
 */
public class StartRecordBean {
    private String path;
    private String fileName;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
