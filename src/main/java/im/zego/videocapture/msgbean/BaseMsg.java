/*
 * Holds the outer envelope of a cooperation message: an id, a type tag, a send time, the sender,
 * the room and a nested ContentMsg. When Gson serializes it, as CoopMsgBuilder does, each field
 * name becomes a JSON key, so renaming a field changes the JSON text.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class BaseMsg implements Serializable {
    String messageId;
    String messageType;
    long sendTime;
    String fromUserId;
    String roomId;
    ContentMsg content;

    /**
     * Stores each argument as given, with no checks. Under default Gson settings a null string or
     * null content is left out of the JSON instead of written as null.
     */
    public BaseMsg(String messageId, String messageType, long sendTime, String fromUserId, String roomId, ContentMsg content) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.sendTime = sendTime;
        this.fromUserId = fromUserId;
        this.roomId = roomId;
        this.content = content;
    }



    public ContentMsg getContent() {
        return content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setContent(ContentMsg content) {
        this.content = content;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
