/*
 * Builds the byte frames sent to the scale: a header, the total length, the device type, the
 * payload truncated to 8 bits each, and a trailing one-byte additive checksum of all preceding
 * bytes. buildPacket and buildTimedPacket are fixed-header shortcuts.
 */
package com.dravanex.scale.protocol;

public class PacketBuilder {
    public static int[] getTimestampBytes() {
        // seconds since the scale's epoch (2000-01-01 00:00, UTC+8), little endian
        long timestamp = System.currentTimeMillis() / 1000 - 946656000L;
        int[] bytes = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each slot keeps the whole shifted value; only its low 8 bits survive the byte cast
            // in buildFrame.
            bytes[i] = (int) (timestamp >> (i * 8));
        }
        return bytes;
    }

    public static byte[] buildTimedPacket(int deviceType) {
        return buildFrame(32, deviceType, getTimestampBytes());
    }

    public static byte[] buildPacket(int deviceType, int commandId) {
        return buildFrame(31, deviceType, commandId);
    }

    public static byte[] buildFrame(int header, int deviceType, int... payload) {
        int totalLength = 4 + payload.length;
        byte[] data = new byte[totalLength];
        data[0] = (byte) header;
        data[1] = (byte) totalLength;
        data[2] = (byte) deviceType;
        for (int i = 0; i < payload.length; i++) {
            data[3 + i] = (byte) payload[i];
        }
        // The checksum slot starts at zero and sums the bytes before it, wrapping at 8 bits.
        // Example: buildPacket(1, 0x10) gives 0x1F, 5, 1, 0x10, and then 0x1F+5+1+0x10 = 0x35.
        for (int i = 0; i < totalLength - 1; i++) {
            data[totalLength - 1] = (byte) (data[totalLength - 1] + data[i]);
        }
        return data;
    }
}
