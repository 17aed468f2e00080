/*
 * Serializable pair of a component name and an untyped args object, set and read through plain
 * accessors.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import java.io.Serializable;

public class OpenNativeComponentBean implements Serializable {
    /**
     * Java serialization of this bean succeeds only if the object held here is itself serializable
     * at runtime.
     */
    private Object args;
    private String component;

    public OpenNativeComponentBean() {

    }

    public Object getArgs() {
        return this.args;
    }

    public String getComponent() {
        return this.component;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public void setComponent(String component) {
        this.component = component;
    }
}
