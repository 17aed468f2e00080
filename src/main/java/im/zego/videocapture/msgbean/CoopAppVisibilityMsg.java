/*
 * Payload that reports whether the app is visible, carried as a state string.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class CoopAppVisibilityMsg implements Serializable {
    private String state;


    public CoopAppVisibilityMsg(boolean isVisible) {
        // Maps true to "VISIBLE" and false to "HIDDEN". setState can later store any string.
        state = isVisible ? "VISIBLE" : "HIDDEN";
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
