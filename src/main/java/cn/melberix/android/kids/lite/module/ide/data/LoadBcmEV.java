/*
 * Event object reporting whether a bcm load succeeded, along with a message and a source string.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import com.google.gson.annotations.SerializedName;

/**
 * 加载 bcm eventbus
 */
public class LoadBcmEV {

    public boolean is_success;
    /**
     * Gson fills this field from the JSON key error_msg, not from a key named code.
     */
    @SerializedName(value = "error_msg")
    public String code;

    public String source;

    @Override
    public String toString() {
        return "LoadBcmEV{" +
                "is_success=" + is_success +
                ", code='" + code + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
