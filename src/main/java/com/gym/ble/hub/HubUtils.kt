/*
 * Builds hex-string commands for a hub and splits them into checksummed packets, two hex
 * characters per byte. wifiAndPwd and ipAndPort each wrap UTF-8 text in a frame of 0118, a type
 * byte, 01, a byte count and the payload. culTransportData turns a frame into a list of packets,
 * in list order. string2Hex joins a fixed IP/port frame and a fixed Wi-Fi frame into one, and the
 * public no-argument culTransportData splits that result.
 */
package com.gym.ble.hub

import com.ble.lib.util.CommonBleUtils
import com.gym.ble.tzchengb.TzcMath
import com.gym.util.ILog
import java.util.LinkedList

class HubUtils {
    companion object {
        /**
         * Returns the packets built from the Wi-Fi frame for ssid and pwd.
         */
        fun culTransportDataForWifiSet(ssid: String, pwd: String): LinkedList<String> {
            return culTransportData(wifiAndPwd(ssid, pwd))
        }

        fun culTransportDataForIpAndPort(): LinkedList<String> {
            return culTransportData(ipAndPort())
        }

        private fun wifiAndPwd(ssid: String, pwd: String): String {
            val commaHex = CommonBleUtils.byteArray2Hex(",".toByteArray(Charsets.UTF_8))//逗号分隔符
            // Payload is SSID hex, comma, 04, comma, 05, comma, then password hex; 04 and 05 are
            // appended as raw byte values, not as encoded text.
            val ssidAndPwdHex = StringBuilder()
                    .append(CommonBleUtils.byteArray2Hex(ssid.toByteArray(Charsets.UTF_8)))
                    .append(commaHex)
                    .append("04")//Wifi标示
                    .append(commaHex)
                    .append("05")//桨标示
                    .append(commaHex)
                    .append(CommonBleUtils.byteArray2Hex(pwd.toByteArray(Charsets.UTF_8)))
                    .toString()
            // Counts UTF-8 bytes, not characters: SSID "ab" with an 8-character ASCII password
            // gives 2+1+1+1+1+1+8 = 15.
            val ssidAndPwdLenght = ssidAndPwdHex.length / 2
            val ssidAndPwdLenghtHex = CommonBleUtils.integral2Hex(ssidAndPwdLenght)
            // The payload holds the Wi-Fi password, so only its length is logged
            ILog.e("ssidAndPwdHex转换结果长度: $ssidAndPwdLenghtHex")
            // The 02 after 0118 is the only header byte that differs from the IP/port frame, which
            // has 01 there.
            val sb = StringBuilder()
                    .append("0118")
                    .append("02")
                    .append("01")
                    .append(ssidAndPwdLenghtHex)//数据长度
                    .append(ssidAndPwdHex)
                    .toString()
            ILog.e("ssidAndPwdHex长度:  ${sb.length / 2}")
            return sb
        }

        private fun ipAndPort(): String {
            // Address and port are joined as text and UTF-8 encoded, so the 16 characters give 16
            // payload bytes.
            val ipAndPort = StringBuilder()
                    .append("203.0.113.1")
                    .append(',')
                    .append("9124")
                    .toString()
            val ipAndPortHex = CommonBleUtils.byteArray2Hex(ipAndPort.toByteArray(Charsets.UTF_8))
            val ipAndPortHexLenght = ipAndPortHex.length / 2
            val ipAndPortHexLenghtHex = CommonBleUtils.integral2Hex(ipAndPortHexLenght)
            ILog.e("ipAndPortHex转换结果: $ipAndPortHex   Lenght: $ipAndPortHexLenghtHex")
            // With the 4 header bytes this frame is at least 20 bytes, so culTransportData always
            // splits it.
            val sb = StringBuilder()
                    .append("0118")
                    .append("01")
                    .append("01")
                    .append(ipAndPortHexLenghtHex)//数据长度
                    .append(ipAndPortHex)
                    .toString()
            ILog.e("ipAndPortHex最终结果:  $sb")
            return sb
        }

        /**
         * Data of up to 16 bytes goes in one packet: FF00, the byte count plus 4 through
         * integral2Hex, the data, then TzcMath's checksum over everything before it. Longer data
         * is cut into 16-byte chunks; every packet but the last is FF, address 0x80 + index, 14,
         * chunk, checksum.
         */
        private fun culTransportData(appliData: String): LinkedList<String> {
            val linkedList = LinkedList<String>()
            val length = appliData.length / 2
            if (length <= 16) {
                val commandHex = "FF00" + CommonBleUtils.integral2Hex(length + 4) + appliData
                linkedList.add(commandHex + TzcMath.calChecksum(commandHex))
            } else {
                // Index of the last 16-byte packet
                val total = length / 16 + (if (length % 16 == 0) 0 else 1) - 1
                for (index in 0..total) {
                    if (index < total) {
                        val address: String = CommonBleUtils.integral2Hex(128 + index)
                        val substring = appliData.substring(index * 16 * 2, (index + 1) * 16 * 2)
                        // Hex 14 is 20, which is 16 + 4, the same count-plus-4 rule the last
                        // packet computes from its real size.
                        val commandHex = "FF" + address + "14" + substring
                        linkedList.add(commandHex + TzcMath.calChecksum(commandHex))
                    } else {
                        ILog.e("拆分命令,总数条: $total")
                        // 40 bytes gives total 2 and address 0xC1 + 1 = 0xC2; anything from 17 to
                        // 32 bytes gives total 1 and 0xC1.
                        val address: Int = 0xC1 + total - 1
                        val addressHex = if (address >= 0xC1) CommonBleUtils.integral2Hex(address) else CommonBleUtils.integral2Hex(0xC1)
                        // The remainder runs to the end, 1 to 16 bytes; 40 bytes leaves 8, so the
                        // length field is 8 + 4 = 12.
                        val substring = appliData.substring(index * 16 * 2)
                        val commandHex = "FF" + addressHex + CommonBleUtils.integral2Hex(substring.length / 2 + 4) + substring
                        linkedList.add(commandHex + TzcMath.calChecksum(commandHex))
                    }
                }
                for (value in linkedList) {
                    ILog.e("拆分命令长度: ${value.length / 2}")
                }
            }
            return linkedList
        }

        /**
         * Builds one frame from fixed values: the IP/port frame as in ipAndPort, then a Wi-Fi
         * frame laid out as in wifiAndPwd.
         */
        private fun string2Hex(): String {
            val ipAndPort = StringBuilder()
                    .append("203.0.113.1")
                    .append(',')
                    .append("9124")
                    .toString()
            val ipAndPortHex = CommonBleUtils.byteArray2Hex(ipAndPort.toByteArray(Charsets.UTF_8))
            val ipAndPortHexLenght = ipAndPortHex.length / 2
            val ipAndPortHexLenghtHex = CommonBleUtils.integral2Hex(ipAndPortHexLenght)
            ILog.e("ipAndPortHex转换结果: $ipAndPortHex   Lenght: $ipAndPortHexLenghtHex")
            val ipAndPortSb = StringBuilder()
                    .append("0118")
                    .append("01")
                    .append("01")
                    .append(ipAndPortHexLenghtHex)//数据长度
                    .append(ipAndPortHex)
                    .toString()
            ILog.e("ipAndPortHex最终结果:  $ipAndPortSb")

            val wifi = "ExampleWifi-1"
            val pwd = "WIFI_PASSWORD"
            val commaHex = CommonBleUtils.byteArray2Hex(",".toByteArray(Charsets.UTF_8))//逗号分隔符
            val ssidAndPwdHex = StringBuilder()
                    .append(CommonBleUtils.byteArray2Hex(wifi.toByteArray(Charsets.UTF_8)))
                    .append(commaHex)
                    .append("04")//Wifi标示
                    .append(commaHex)
                    .append("05")//桨标示
                    .append(commaHex)
                    .append(CommonBleUtils.byteArray2Hex(pwd.toByteArray(Charsets.UTF_8)))
                    .toString()
            val ssidAndPwdLenght = ssidAndPwdHex.length / 2
            val ssidAndPwdLenghtHex = CommonBleUtils.integral2Hex(ssidAndPwdLenght)
            ILog.e("ssidAndPwdHex转换结果: $ssidAndPwdHex")
            val ssidAndPwdSb = StringBuilder()
                    .append("01")   //命令
                    .append("18")//数据长度
                    .append("02")//Wifi设置指令
                    .append("01")
                    .append(ssidAndPwdLenghtHex)//数据长度
                    .append(ssidAndPwdHex)
                    .toString()
            ILog.e("ssidAndPwdHex:  $ssidAndPwdSb")
            // Dropping the first four hex characters removes the second frame's 0118, so one 0118
            // heads both sections.
            val stringBuilder = StringBuilder()
                    .append(ipAndPortSb)
                    .append(ssidAndPwdSb.substring(4))
                    .toString()
            ILog.e("合成结果:  $stringBuilder")
            return stringBuilder
        }

        /**
         * Splits the string2Hex frame; here total is the packet count rather than the last index,
         * and the last packet always uses address 0xC1.
         */
        fun culTransportData(): LinkedList<String> {
            val linkedList = LinkedList<String>()
            val data = string2Hex()//合成数据
            val length = data.length / 2
            if (length <= 16) {
                val command = "FF00" + CommonBleUtils.integral2Hex(length + 4) + data
                linkedList.add(command + TzcMath.calChecksum(command))
            } else {
                // 40 bytes gives total 3: packets at 0x80 and 0x81 with 16 bytes each, then 8
                // bytes at 0xC1.
                val total = length / 16 + if (length % 16 == 0) 0 else 1
                for (index in 0..total - 1) {
                    if (index < total - 1) {
                        val address: String = CommonBleUtils.integral2Hex(128 + index)
                        val substring = data.substring(index * 16 * 2, (index + 1) * 16 * 2)
                        val commandHex = "FF" + address + "14" + substring
                        linkedList.add(commandHex + TzcMath.calChecksum(commandHex))
                    } else {
                        val address = CommonBleUtils.integral2Hex(0xC1)
                        val substring = data.substring(index * 16 * 2)
                        val commandHex = "FF" + address + CommonBleUtils.integral2Hex(substring.length / 2 + 4) + substring
                        linkedList.add(commandHex + TzcMath.calChecksum(commandHex))
                    }
                }
                for (value in linkedList) {
                    ILog.e("拆分命令: $value")
                }
            }
            return linkedList
        }
    }
}
