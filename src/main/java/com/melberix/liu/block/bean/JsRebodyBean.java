/*
 * Plain result holder: a success flag, an error message, and a nested JsExtra with further
 * details.
 */
package com.melberix.liu.block.bean;

import androidx.annotation.Keep;

@Keep
public class JsRebodyBean {


    /**
     * JS返回的请求收否成功
     */
    public boolean is_success;
    /**
     * JS返回的错误消息
     */
    public String error_msg;
    public JsExtra extra;
}
