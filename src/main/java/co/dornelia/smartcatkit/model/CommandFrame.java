/*
 * Builds and parses frames laid out as two head bytes, a length byte, an id, a param byte,
 * optional data and a checksum. A frame from the public constructor has no payload until a send or
 * write method sets one. Each such call replaces the payload and recomputes the checksum, so the
 * last call decides what toBytes encodes. parse goes the other way, rebuilding a frame from
 * received bytes and returning null when the checksum does not match. The retry count, timeout,
 * ready flag, reply flag and callback are only stored and returned here.
 */
package co.dornelia.smartcatkit.model;

/**
 * 与机械臂通信的数据帧
 */
public class CommandFrame {

    private byte head1;
    private byte head2;
    private byte length;
    private Payload payload;
    private byte checksum;

    private MessageCallback callback; // 回调

    private int retryCount = 3; // 重试次数

    private boolean ready = true;// 就绪标志

    private int timeout = 3; // seconds to wait for the reply

    private boolean needReply = true; // the arm answers every command frame

    /**
     * Used only by parse. The stored length is overwritten by getLength, and setPayload recomputes
     * the checksum from the payload instead of keeping the received byte.
     */
    private CommandFrame(byte head1, byte head2, byte length, byte id, byte param, byte[] data) {
        this.head1 = head1;
        this.head2 = head2;
        this.length = length;
        setPayload(id, param, data);
    }


    /**
     * Both head bytes are 0xAA. payload stays null, so toBytes, getData, getId and the payload
     * getters throw NullPointerException until a send or write method runs.
     */
    public CommandFrame() {
        this.head1 = (byte) 0xaa;
        this.head2 = (byte) 0xaa;
    }

    /**
     * Reads one frame starting at data[start]. The length byte is read unsigned (0 to 255) and
     * counts id, param and content. Content is therefore length - 2 bytes starting at start + 5,
     * and the checksum sits at start + length + 3. A buffer that ends earlier throws
     * ArrayIndexOutOfBoundsException, and the head bytes are copied as received.
     */
    public static CommandFrame parse(int start, byte[] data) {


        byte dataHead1 = data[start];// head1
        byte dataHead2 = data[start + 1];// head2
        byte dataLength = data[start + 2];// length

        byte dataId = 0;
        byte dataParam = 0;
        byte[] content = null;
        byte sum = 0;
        int length = (dataLength & 0xFF);
        boolean needCheck = false;
        // With length 0 or 1, no id, param or content is read and sum stays 0, so the frame passes
        // only when its checksum byte is 0; it is then rebuilt with id 0, param 0 and no data.
        // Length 2 gives an empty, non-null content array.
        if (length >= 0x02) {
            dataId = data[start + 3];// id
            dataParam = data[start + 4];// param
            int contentLen = length - 2;
            content = new byte[contentLen];
            System.arraycopy(data, start + 5, content, 0, contentLen);
            needCheck = true;
        }

        byte dataChecksum = data[start + length + 3];// checksum

        if (needCheck) {
            // Adds id, param and content as signed bytes. After the byte cast below only the low 8
            // bits remain, so the result matches an unsigned sum.
            int addCheck = dataId + dataParam;
            if (content != null) {
                for (int b : content) {
                    addCheck += (byte) b;
                }
            }

            // The checksum makes id + param + data + checksum equal 0 modulo 256. For example, for
            // AA AA 02 01 00 FF, addCheck is 1 and sum is (byte) 0xFF, which matches.
            sum = (byte) (0x100 - addCheck);
        }

        if (sum != dataChecksum) return null;


        return new CommandFrame(dataHead1, dataHead2, dataLength, dataId, dataParam, content);
    }


    private byte getHead1() {
        return head1;
    }


    private byte getHead2() {
        return head2;
    }

    private byte getChecksum() {
        return checksum;
    }


    /**
     * The frame size is the data length plus six: two heads, length, id, param and checksum. For
     * example, sendStop on a frame from the public constructor encodes AA AA 02 01 00 FF.
     */
    private byte[] encode() {
        int dataLen = 0;
        if (getData() != null) {
            dataLen = getData().length;
        }
        int frameLength = 6 + dataLen;

        byte[] sendBytes = new byte[frameLength];
        sendBytes[0] = getHead1();
        sendBytes[1] = getHead2();
        sendBytes[2] = getLength();
        sendBytes[3] = getPayloadId();
        sendBytes[4] = getPayloadParam();
        if (getData() != null) {
            System.arraycopy(getData(), 0, sendBytes, 5, dataLen);
        }
        sendBytes[frameLength - 1] = getChecksum();

        return sendBytes;
    }

    /**
     * Every send and write method funnels through here to change the payload and checksum. For
     * example, sendEnable(true) gives id 0x1E (30), param 1 and data {1}, so addCheck is 32 and
     * the checksum is 256 - 32 = 0xE0. Ids above 0x7F, such as 0xFC, add as negative values, and
     * the byte cast absorbs the difference.
     */
    private void setPayload(byte id, byte param, byte[] data) {
        payload = new Payload(id, param, data);

        int addCheck = id + param;
        if (data != null) {
            for (byte b : data) {
                addCheck += b;
            }
        }
        checksum = (byte) (0x100 - addCheck);
    }

    public byte[] toBytes() {
        return encode();
    }

    public byte[] getData() {
        return payload.data;
    }

    /**
     * Recomputes the length from the payload on every call and overwrites the field: data length +
     * 2 for id and param, or 2 without data. The cast keeps 8 bits, so data of up to 253 bytes is
     * represented, matching what parse can read back.
     */
    public byte getLength() {
        if (payload == null) {
            this.length = 0;
        } else if (payload.data == null) {
            this.length = 2;
        } else {
            this.length = (byte) (payload.data.length + 2);
        }
        return this.length;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isReady() {
        return ready;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Uses id 0xFC and param 1, with data made of the four id bytes, the type byte and then the
     * packet data. For example, Packet(1, (byte) 2, {9}) gives data 01 00 00 00 02 09 and length
     * 8.
     */
    public void writePacket(ByteUtils.Packet packet) {
        byte[] buf = new byte[5 + packet.getData().length];
        buf[0] = packet.getIdBytes()[0];
        buf[1] = packet.getIdBytes()[1];
        buf[2] = packet.getIdBytes()[2];
        buf[3] = packet.getIdBytes()[3];
        buf[4] = packet.getType();
        System.arraycopy(packet.getData(), 0, buf, 5, packet.getData().length);
        setPayload((byte) 0xFC, (byte) 1, buf);
    }

    /**
     * Uses id 0xFA and param 1, with eight data bytes: the id bytes, then first to fourth.
     */
    public void writeParams(ByteUtils.Params4 params4) {
        setPayload((byte) 0xFA, (byte) 1, new byte[]{
                params4.getIdBytes()[0], params4.getIdBytes()[1], params4.getIdBytes()[2], params4.getIdBytes()[3],
                params4.getFirst(), params4.getSecond(), params4.getThird(), params4.getFourth()
        });
    }

    public void sendCancel() {
        setPayload((byte) 0xFB, (byte) 1, null);
    }

    /**
     * Pause, resume, stop and idle use param 0, and every other command in this class uses param
     * 1.
     */
    public void sendPause() {
        setPayload((byte) 0xDE, (byte) 0, null);
    }

    public void sendResume() {
        setPayload((byte) 0xDF, (byte) 0, null);
    }

    public void sendStop() {
        setPayload((byte) 0x01, (byte) 0, null);
    }

    public void sendIdle() {
        setPayload((byte) 0x00, (byte) 0, null);
    }

    public void sendLock() {
        setPayload((byte) 0x1F, (byte) 1, null);
    }

    public void sendUnlock() {
        setPayload((byte) 0x20, (byte) 1, null);
    }

    /**
     * The single data byte is 1 for true and 0 for false.
     */
    public void sendEnable(boolean value) {
        setPayload((byte) 0x1E, (byte) 1, new byte[]{(byte) (value ? 1 : 0)});
    }

    public void sendClearError() {
        setPayload((byte) 0x10, (byte) 1, null);
    }

    public void sendHome() {
        setPayload((byte) 0x0F, (byte) 1, null);
    }

    public void sendStep() {
        setPayload((byte) 0x0E, (byte) 1, null);
    }

    public void sendGetPose() {
        setPayload((byte) 0x0B, (byte) 1, null);
    }

    public void sendSpeed(ByteUtils.IntBytes data) {
        setPayload((byte) 0xCA, (byte) 1, data.getIdBytes());
    }

    public void sendPose(ByteUtils.Pose data) {
        // (byte) -36 is id 0xDC, and the data is the six pose bytes followed by the four stamp
        // bytes.
        setPayload((byte) -36, (byte) 1, new byte[]{
                data.getFirst(), data.getSecond(), data.getThird(),
                data.getFourth(), data.getFifth(), data.getSixth(),
                data.getStampBytes()[0], data.getStampBytes()[1],
                data.getStampBytes()[2], data.getStampBytes()[3]});
    }

    /**
     * Every mode uses id 0xDD. Mode 0 sends {0, option first}, mode 1 sends {1} alone, and any
     * other mode sends {mode, option second}.
     */
    public void sendSelection(ByteUtils.Selector data) {
        if (data.getMode() == 0) {
            setPayload((byte) 0xDD, (byte) 1, new byte[]{data.getMode(), data.getOption().getFirst()});
        } else if (data.getMode() == 1) {
            setPayload((byte) 0xDD, (byte) 1, new byte[]{data.getMode()});
        } else {
            setPayload((byte) 0xDD, (byte) 1, new byte[]{data.getMode(), data.getOption().getSecond()});
        }
    }

    public void sendDelay(ByteUtils.IntBytes data) {
        setPayload((byte) 0xCE, (byte) 1, data.getIdBytes());
    }

    public void sendAcceleration(ByteUtils.IntBytes data) {
        setPayload((byte) 0xD0, (byte) 1, data.getIdBytes());
    }

    public void sendCoordinate(ByteUtils.BytePair data) {
        setPayload((byte) 0x0C, (byte) 1, new byte[]{data.getFirst(), data.getSecond()});
    }

    public void sendOffset(ByteUtils.IntBytes data) {
        setPayload((byte) 0xC8, (byte) 1, data.getIdBytes());
    }

    public void sendLimit(ByteUtils.IntBytes data) {
        setPayload((byte) 0xCC, (byte) 1, data.getIdBytes());
    }

    /**
     * The heartbeat is the idle command (id 0x00): the arm answers it without moving.
     */
    public void setupHeartbeat() {
        // Replaces any payload set earlier on this frame.
        sendIdle();
    }

    /** A reply carries the id of the command it answers. */
    public byte getId() {
        // Returns the same byte as getPayloadId.
        return payload.id;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isNeedReply() {
        return needReply;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public byte getPayloadId() {
        return payload.id;
    }

    public byte getPayloadParam() {
        return payload.param;
    }

    /**
     * A non-static inner class, created only by setPayload.
     */
    private class Payload {
        byte id; //功能号
        byte param;
        byte[] data; // 数据

        private Payload(byte id, byte param, byte[] data) {
            this.id = id;
            this.param = param;
            this.data = data;
        }
    }
}
