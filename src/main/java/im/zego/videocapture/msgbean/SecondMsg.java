package im.zego.videocapture.msgbean;

import java.io.Serializable;

/**
 * The inner part of a custom room command (ContentMsg.data): the command type, e.g.
 * "work_updated" or "connection_state_updated", and its payload, which the receiver parses again
 * into the typed message class for that type. Gson writes the field names as the JSON keys.
 */
public class SecondMsg implements Serializable {
    String type;
    Object data;

    public SecondMsg(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
