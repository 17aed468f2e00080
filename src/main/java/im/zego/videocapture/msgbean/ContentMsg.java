/*
 * Middle layer of a message: a type string, set to TYPE_IDE or TYPE_NATIVE by CoopMsgBuilder, and
 * a SecondMsg payload holding the command type and its data.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class ContentMsg implements Serializable {
    String type;
    /**
     * CoopMsgBuilder.createCustomIdeMsg uses TYPE_IDE and createCustomNativeMsg uses TYPE_NATIVE.
     */
    public static final String TYPE_IDE = "ide";
    public static final String TYPE_NATIVE = "native";

    SecondMsg data;

    public ContentMsg(String type, SecondMsg data) {
        this.type = type;
        this.data = data;
    }

    public SecondMsg getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(SecondMsg data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
