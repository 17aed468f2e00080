/*
 * Payload that describes screen size in dp and in px, plus a safe_area value.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class DeviveInfoMsg implements Serializable {
    private int dp_w, dp_h;
    private int px_w, px_h;
    private int safe_area;

    public DeviveInfoMsg() {
        this.dp_w = dp_w;
        this.dp_h = dp_h;
        // The no-argument form gives the pixel fields the fixed values 2240 and 1080.
        this.px_w = 2240;
        this.px_h = 1080;
        this.safe_area = safe_area;
    }

    /**
     * Takes the dp values before the px values. CoopScreenUtils.getAndroiodScreenProperty returns
     * px first and dp second, so its indices must be reordered when passed here.
     */
    public DeviveInfoMsg(int dp_w, int dp_h, int px_w, int px_h, int safe_area) {
        this.dp_w = dp_w;
        this.dp_h = dp_h;
        this.px_w = px_w;
        this.px_h = px_h;
        this.safe_area = safe_area;
    }
}
