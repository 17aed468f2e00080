package com.melberix.liu.block.bean;

/**
 * 描述：写文件（write_file 的参数）
 */
public class WriteFileBean {
    /**
     * 文件所在的文件夹
     */
    public String path;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件内容：.bcm 为文本，其余为 Base64
     */
    public String data;
}
