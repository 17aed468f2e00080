// Stand-in for Huawei ScanKit (com.huawei.hms.ml.scan.HmsScan): one decoded code. Nothing is decoded
// here, so none is ever made.
package com.huawei.hms.ml.scan;

public class HmsScan {

    public static final int ALL_SCAN_TYPE = 0;

    private String originalValue;

    public String getOriginalValue() {
        return originalValue;
    }
}
