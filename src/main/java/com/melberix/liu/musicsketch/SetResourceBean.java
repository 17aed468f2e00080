/*
 * Request envelope pairing a method name, set_resource unless changed, with a SetResourceData
 * payload.
 */
package com.melberix.liu.musicsketch;

import java.io.Serializable;

public class SetResourceBean implements Serializable {
    private String method = "set_resource";
    private SetResourceData data;

    public SetResourceBean(SetResourceData data) {
        this.data = data;
    }

    public SetResourceData getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public void setData(SetResourceData data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
