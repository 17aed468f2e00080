/*
 * Both logging methods have empty bodies, so every call is discarded.
 */
package com.melberix.mengxin.util;

public class Logger {

    public static void info(String msg) {
    }


    public static void error(String msg, Throwable throwable) {
    }
}
