/*
 * Bean for room extra info, with ROOM_EXTRA_INFO_KEY giving its key string. It has no explicit
 * constructor, so a new instance starts with both work ids at 0 and host null until setters or
 * Gson deserialization fill them.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class RoomExtraInfo implements Serializable {
    public static final String ROOM_EXTRA_INFO_KEY = "room_info";
    private long admin_work_id;
    private String host;
    private long user_work_id;

    public long getAdmin_work_id() {
        return admin_work_id;
    }

    public String getHost() {
        return host;
    }

    public long getUser_work_id() {
        return user_work_id;
    }

    public void setAdmin_work_id(long admin_work_id) {
        this.admin_work_id = admin_work_id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setUser_work_id(long user_work_id) {
        this.user_work_id = user_work_id;
    }
}
