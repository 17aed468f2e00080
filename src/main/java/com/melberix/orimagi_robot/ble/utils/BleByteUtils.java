package com.melberix.orimagi_robot.ble.utils;

/** Byte helpers for BLE payloads. */
public final class BleByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BleByteUtils() {
    }

    /** Upper-case hex, two digits a byte and no separator; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }
}
