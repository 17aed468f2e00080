/*
 * Plain data holder for a request's response text, message, URL, ready state, status code and
 * cancel flag, kept intact by @Keep.
 */
package com.melberix.liu.block.bean;

import androidx.annotation.Keep;

@Keep
public class JsExtra {
    public String response;
    public String message;
    public String url;
    //请求状态（前端请求状态的枚举）
    public int readyState;
    //请求结果的状态信息（前端请求结果的状态码）
    public int status;
    public boolean is_canceled;


}
