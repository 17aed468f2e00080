/*
 * Groups CommonErrorBody entries with a CommonErrorM header created as code 1 and project "kids";
 * the list starts empty and getB returns the field itself, so callers can add to it.
 */
package cn.melberix.android.kids.lite.module.error;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonErrorData implements Serializable {

    private List<CommonErrorBody> b = new ArrayList<>();
    private CommonErrorM m = new CommonErrorM(1, "kids");

    public List<CommonErrorBody> getB() {
        return b;
    }

    public CommonErrorM getM() {
        return m;
    }

    public void setB(List<CommonErrorBody> b) {
        this.b = b;
    }

    public void setM(CommonErrorM m) {
        this.m = m;
    }
}
