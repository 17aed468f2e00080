/*
 * Payload for a transfer event: a state from the three constants below, plus an optional work id
 * and host. Gson uses the field names, including work_id with its underscore, as JSON keys.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class CoopTransferMsg implements Serializable {
    private String state;
    private long work_id;
    private String host;

    public static final String STATE_STARTED = "STARTED";
    public static final String STATE_ENDED = "ENDED";
    public static final String STATE_FAILED = "FAILED";

    /**
     * Full form, used when the work id and host are known.
     */
    public CoopTransferMsg(String state, long work_id, String host) {
        this.state = state;
        this.work_id = work_id;
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getState() {
        return state;
    }

    public long getWork_id() {
        return work_id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }

    /**
     * Short form. It leaves work_id at 0 and host null, so default Gson writes "state" and
     * "work_id":0 but no "host" key.
     */
    public CoopTransferMsg(String state) {
        this.state = state;
    }
}
