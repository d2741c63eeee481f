// Stand-in for the com.ble.lib Bluetooth scale/device SDK (on android.bluetooth): only the members this app calls.
package com.ble.lib.util;

import java.nio.charset.StandardCharsets;

public class CommonBleUtils {

    /** 字节数组转大写十六进制串，每字节两位 */
    public static String byteArray2Hex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** 整数转大写十六进制串，补足偶数位（如 14 -> "0E"） */
    public static String integral2Hex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** 十六进制串转二进制串，左侧补 0 到 length 位 */
    public static String hex2BinaryString(String hex, int length) {
        StringBuilder sb = new StringBuilder(Long.toBinaryString(Long.parseLong(hex, 16)));
        while (sb.length() < length) sb.insert(0, '0');
        return sb.toString();
    }

    /** 十六进制串按 UTF-8 转成字符串 */
    public static String hexStr2Str(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
