/*
 * Holds the checksum routine the scale listeners use both to check incoming frames and to sign
 * outgoing commands.
 */
package com.gym.ble.tzchengb

import com.ble.lib.util.CommonBleUtils

/**
 * 体脂秤/HUB 命令的校验计算
 */
class TzcMath {
    companion object {
        /**
         * 校验和：命令中所有字节相加取低8位，返回两位十六进制，例如 "FF00090318010100" -> "25"
         */
        @JvmStatic
        fun calChecksum(hexCommand: String): String {
            var sum = 0
            // Adds up each pair of hex characters as one byte; a single leftover character is
            // ignored. Example: FF 00 09 adds up to 264, whose low byte 8 gives 08.
            for (i in 0 until hexCommand.length / 2) {
                sum += hexCommand.substring(2 * i, 2 * i + 2).toInt(16)
            }
            return CommonBleUtils.integral2Hex(sum and 0xFF)
        }
    }
}
