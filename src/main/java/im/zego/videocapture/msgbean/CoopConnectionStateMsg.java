package im.zego.videocapture.msgbean;

import java.io.Serializable;

/**
 * Payload of "connection_state_updated": the student's co-op connection state, "CONNECTED",
 * "UNCONNECTED" or "DISCONNECTED".
 */
public class CoopConnectionStateMsg implements Serializable {
    private String state;

    public CoopConnectionStateMsg(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
