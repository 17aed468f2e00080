/*
 * Small header pair: the constructor stores its code as d and its project as p; CommonErrorData
 * builds one with 1 and "kids" by default.
 */
package cn.melberix.android.kids.lite.module.error;

import java.io.Serializable;

public class CommonErrorM implements Serializable {

    public CommonErrorM(int code, String project) {
        this.d = code;
        this.p = project;
    }

    private int d;
    private String p;

    public int getD() {
        return d;
    }

    public String getP() {
        return p;
    }

    public void setD(int d) {
        this.d = d;
    }

    public void setP(String p) {
        this.p = p;
    }
}
