/*
 * Turns a byte array into lowercase hex, two characters per byte; an empty array gives "".
 */
package com.renletro.common.util.string;

/**
 * 字节数组转十六进制字符串
 */
public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 每个字节两位小写十六进制，例如 {0x0f, (byte) 0xa0} -> "0fa0"
     */
    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0f removes the sign bits that >> copies in: (byte) 0xa0 is -96, >>4 gives
            // -6, and & 0x0f gives 10, which is 'a'.
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
