/*
 * Payload that carries a call state string, with the two constants as its expected values.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class CoopPhoneStateMsg implements Serializable {
    private String state;

    public static final String STATE_CONNECTED = "CONNECTED";
    public static final String STATE_DISCONNECTED = "DISCONNECTED";

    /**
     * The state is not checked, so whatever string is passed is what gets serialized.
     */
    public CoopPhoneStateMsg(String state) {
        this.state = state;
    }
}
