/*
 * Payload carrying one work id. Gson writes it under the key work_id, so renaming the field
 * changes the JSON.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class CoopUpdateWorkMsg implements Serializable {
    private long work_id;

    public CoopUpdateWorkMsg(long work_id) {
        this.work_id = work_id;
    }

    public long getWork_id() {
        return work_id;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }
}
