/*
 * Converts a hex string into bytes, two characters per byte.
 */
package com.gym.util

class Utils {


    companion object {

        fun hexToByteArray(hexCommand: String): ByteArray {
            if (hexCommand.isEmpty()) {
                return ByteArray(0)
            }
            // An odd length drops the last character. "0AFF" gives 0x0A and -1, and a non-hex pair
            // throws NumberFormatException.
            val byteArray = ByteArray(hexCommand.length / 2)
            for (i in 0 until byteArray.size) {
                val subStr = hexCommand.substring(2 * i, 2 * i + 2)
                byteArray[i] = subStr.toInt(16).toByte()
            }
            return byteArray
        }
    }

}
