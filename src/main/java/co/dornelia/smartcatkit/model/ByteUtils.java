/*
 * Converts between ints and four-byte little-endian arrays, and defines small holder types that
 * sit on either side of CommandFrame. Holders built from ints and bytes, such as Packet, Params4,
 * IntBytes, Pose, Selector and BytePair, supply the payload bytes that CommandFrame's send and
 * write methods copy into a frame. Each int field is turned into bytes once, in the constructor.
 * Holders built from a byte array, such as Flag, Pair, Flags4 and ByteTriple, read fixed positions
 * from the front of the array and throw ArrayIndexOutOfBoundsException when it is too short.
 */
package co.dornelia.smartcatkit.model;

public class ByteUtils {

    /**
     * Reads the first four bytes as a little-endian int, with b[0] as the least significant byte.
     * Masking each byte with 0xff stops a negative byte from sign-extending over the higher bits.
     * For example, {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513, and four 0xFF bytes give -1. A
     * shorter array throws, and bytes past index 3 are ignored.
     */
    public static int bytesToInt(byte[] b) {
        int val = b[0] & 0xff |
                (b[1] & 0xff) << 8 |
                (b[2] & 0xff) << 16 |
                (b[3] & 0xff) << 24;
        return val;
    }

    /**
     * The inverse of bytesToInt, returning a new four-byte little-endian array. Because >> binds
     * tighter than &, each byte is (val >> n) & 0xff. For example, 513 gives {0x01, 0x02, 0x00,
     * 0x00} and -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int val) {
        byte[] b = new byte[4];
        b[0] = (byte) (val & 0xff);
        b[1] = (byte) (val >> 8 & 0xff);
        b[2] = (byte) (val >> 16 & 0xff);
        b[3] = (byte) (val >> 24 & 0xff);
        return b;
    }

    /**
     * Input for CommandFrame.writePacket, which emits the four id bytes, then type, then data. The
     * array reference is kept as given, and data must be non-null for writePacket.
     */
    public static class Packet {
        byte[] idBytes;// 含有4个字节的数据包id
        byte type;
        byte[] data;

        public Packet(int idBytes, byte type, byte[] data) {
            this.idBytes = intToBytes(idBytes);
            this.type = type;
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public byte getType() {
            return type;
        }

        public byte[] getIdBytes() {
            return idBytes;
        }
    }

    /**
     * Input for CommandFrame.writeParams, which sends the four id bytes and then first to fourth,
     * eight bytes in that order.
     */
    public static class Params4 {//4个参数
        byte[] idBytes = new byte[4];
        byte first;
        byte second;
        byte third;
        byte fourth;

        public Params4(int idBytes, byte first, byte second, byte third, byte fourth) {
            this.idBytes = intToBytes(idBytes);
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }

        public byte getFirst() {
            return first;
        }

        public byte getSecond() {
            return second;
        }

        public byte getThird() {
            return third;
        }

        public byte getFourth() {
            return fourth;
        }

        public byte[] getIdBytes() {
            return idBytes;
        }
    }

    /**
     * Reads only data[0], and any nonzero byte counts as true. An empty array throws.
     */
    public static class Flag {
        byte value;

        public Flag(byte[] data) {
            this.value = data[0];
        }

        public boolean isValue() {
            return value == 0 ? false : true;
        }
    }

    /**
     * Wraps one int as four little-endian bytes, which is the payload of sendSpeed, sendDelay,
     * sendAcceleration, sendOffset and sendLimit.
     */
    public static class IntBytes {
        byte[] idBytes = new byte[4];

        public IntBytes(int sendBytes) {
            this.idBytes = intToBytes(sendBytes);
        }

        public byte[] getIdBytes() {
            return idBytes;
        }
    }

    /**
     * Keeps only the first byte, so the array needs at least one.
     */
    public static class ByteHolder {
        byte value;

        public ByteHolder(byte[] data) {
            this.value = data[0];
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Input for CommandFrame.sendPose, which writes first to sixth and then the four little-endian
     * stamp bytes, ten data bytes in all. The int stamp is the last constructor argument.
     */
    public static class Pose {
        byte[] stampBytes = new byte[4];
        byte first;
        byte second;
        byte third;
        byte fourth;
        byte fifth;
        byte sixth;

        public Pose(byte first, byte second, byte third, byte fourth, byte fifth, byte sixth, int stampBytes) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.stampBytes = intToBytes(stampBytes);
        }

        public byte getSixth() {
            return sixth;
        }

        public byte getFifth() {
            return fifth;
        }

        public byte getThird() {
            return third;
        }

        public byte getFirst() {
            return first;
        }

        public byte getSecond() {
            return second;
        }

        public byte[] getStampBytes() {
            return stampBytes;
        }

        public byte getFourth() {
            return fourth;
        }
    }

    /**
     * Keeps only data[0], and an empty array throws.
     */
    public static class SingleByte {
        byte value;

        public SingleByte(byte[] data) {
            this.value = data[0];
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Input for CommandFrame.sendSelection, whose output depends on mode.
     */
    public static class Selector {
        /**
         * A non-static inner class, so each instance is tied to an enclosing Selector; it is
         * created only in Selector's constructor.
         */
        public class Option {
            byte first;
            byte second;

            public Option(byte first, byte second) {
                this.first = first;
                this.second = second;
            }

            public byte getFirst() {
                return first;
            }

            public byte getSecond() {
                return second;
            }
        }

        Option option;
        byte mode;

        public Selector(byte mode, byte option) {
            this.mode = mode;
            // Mode 2 stores the option byte in second and leaves first at 0, while every other
            // mode stores it in first. sendSelection sends first for mode 0, no option for mode 1
            // and second otherwise, so with mode 2 the option byte reaches the frame.
            this.option = mode == 0x2 ? new Option((byte) 0, option) : new Option(option, (byte) 0);
        }

        public byte getMode() {
            return mode;
        }

        public Option getOption() {
            return option;
        }
    }

    /**
     * Reads data[0] and data[1], so the array needs at least two bytes.
     */
    public static class Pair {
        byte first;
        byte second;

        public Pair(byte[] data) {
            this.first = data[0];
            this.second = data[1];
        }

        public byte getFirst() {
            return first;
        }

        public byte getSecond() {
            return second;
        }
    }

    /**
     * Stores the given array reference itself, whatever its length.
     */
    public static class Block9 {
        byte[] data = new byte[9];

        public Block9(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * Input for CommandFrame.sendCoordinate, which sends first and then second.
     */
    public static class BytePair {
        byte first;
        byte second;

        public BytePair(byte first, byte second) {
            this.first = first;
            this.second = second;
        }

        public byte getFirst() {
            return first;
        }

        public byte getSecond() {
            return second;
        }
    }

    public static class Flags4 {
        boolean first;
        boolean second;
        boolean third;
        boolean fourth;

        public Flags4(boolean first, boolean second, boolean third, boolean fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }

        /**
         * Each of the first four bytes becomes true when nonzero. For example, {0, 1, 2, 0} gives
         * false, true, true, false. Fewer than four bytes throws.
         */
        public Flags4(byte[] data) {
            this.first = data[0] == 0 ? false : true;
            this.second = data[1] == 0 ? false : true;
            this.third = data[2] == 0 ? false : true;
            this.fourth = data[3] == 0 ? false : true;
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isSecond() {
            return second;
        }

        public boolean isThird() {
            return third;
        }

        public boolean isFourth() {
            return fourth;
        }
    }

    public static class ByteTriple {
        byte first;
        byte second;
        byte third;

        public ByteTriple(byte first, byte second, byte third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        /**
         * Takes data[0], data[1] and data[2] through the byte constructor, so the array needs
         * three bytes.
         */
        public ByteTriple(byte[] data) {
            this(data[0], data[1], data[2]);
        }

        public byte getFirst() {
            return first;
        }

        public byte getSecond() {
            return second;
        }

        public byte getThird() {
            return third;
        }
    }

    /**
     * Keeps the array and decodes it only in toInt, so a short array throws there and not at
     * construction. For example, {0xE8, 0x03, 0, 0} gives 1000.
     */
    public static class BytesInt {
        byte[] bytes = new byte[4];

        public BytesInt(byte[] data) {
            this.bytes = data;
        }

        public int toInt() {
            return bytesToInt(bytes);
        }
    }
}
