/*
 * Top-level wrapper holding a CommonErrorData and an int type; the constructor always sets type to
 * 0, and only setType changes it later.
 */
package cn.melberix.android.kids.lite.module.error;

import java.io.Serializable;

public class CommonErrorLog implements Serializable {

    private CommonErrorData data;
    private int type;

    public CommonErrorLog(CommonErrorData data) {
        this.data = data;
        this.type = 0;
    }

    public CommonErrorData getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(CommonErrorData data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
