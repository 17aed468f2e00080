/*
 * Holds a method name, its parameter string and a dsbridge OnReturnValue callback, all set by the
 * constructor and kept as public mutable fields.
 */
package com.melberix.liu.block.event;

import wendu.dsbridge.OnReturnValue;

/**
 * 描述：通知 js 做事情
 */
public class NativeEV {
    public String method;
    public String params;
    public OnReturnValue back;

    public NativeEV(String method, String params, OnReturnValue back) {
        this.method = method;
        this.params = params;
        this.back = back;
    }

    @Override
    public String toString() {
        // Leaves out the callback.
        return "NativeEV{" +
                "method='" + method + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
