/*
 * Pairs a method name with a data payload of any type, and renders both as a JSON object through
 * RecordUtils.buildJson.
 */
package com.melberix.liu.block.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.melberix.liu.block.util.RecordUtils;

@Keep
public class JsRequestBean {

    public String method;



    public JsRequestBean(String method, Object data) {
        this.method = method;
        this.data = data;
    }

    public Object data;

    @NonNull
    @Override
    public String toString() {
        // The JSON keys are always "method" and "data", and data goes to buildJson as given, so
        // its JSON form depends on that helper.
        return RecordUtils.buildJson("method", method, "data", data).toString();
    }
}
