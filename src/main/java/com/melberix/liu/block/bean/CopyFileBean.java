package com.melberix.liu.block.bean;

/**
 * 描述：拷贝文件
 */
public class CopyFileBean {
    /**
     * 文件的路径
     */
    public String src;
    /**
     * 要保存到的路径
     */
    public String dest;
    /**
     * 文件名
     */
    public String fileName;
}
