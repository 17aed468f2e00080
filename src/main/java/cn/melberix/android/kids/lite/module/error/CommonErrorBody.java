/*
 * Wraps one CommonErrorMsg with a fixed e value of "nemo_error", a random UUID string as i and the
 * creation time in whole epoch seconds as t; CommonErrorData collects these bodies in its list.
 */
package cn.melberix.android.kids.lite.module.error;

import java.io.Serializable;
import java.util.UUID;

public class CommonErrorBody implements Serializable {

    private CommonErrorMsg d;
    private String e = "nemo_error";
    private String i;
    private String t;

    public CommonErrorBody(String errorName, String localWorkId, long workId, String errMsg,
                           String stack,
                           String serverHost) {
        d = new CommonErrorMsg(errorName, localWorkId, workId, errMsg, stack, serverHost);
        i = "" + UUID.randomUUID();
        // Integer division drops the milliseconds before conversion to text, so 12,345 ms becomes
        // "12".
        t = "" + System.currentTimeMillis() / 1000;
    }

    public CommonErrorMsg getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getI() {
        return i;
    }

    public String getT() {
        return t;
    }

    public void setD(CommonErrorMsg d) {
        this.d = d;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setT(String t) {
        this.t = t;
    }
}
