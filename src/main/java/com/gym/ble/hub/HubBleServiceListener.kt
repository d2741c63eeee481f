/*
 * Sets up and drives a hub over its GATT connection. After service discovery it subscribes to
 * notifications on characteristic3, then on timed delays writes two query commands to
 * characteristic4 and signals readiness. Each notification is turned into a hex string and
 * classified by its flag byte: single packets carry the result of a setting, while multi-part
 * pieces are buffered in list and joined once a closing piece arrives. Changing Wi-Fi runs a
 * delayed chain: writeNewSSidAndPwd, then writeNewIpAndPort, then makeCmdSuccess. Every delayed
 * step runs on handler, and the write chain finds its connection through address.
 */
package com.gym.ble.hub

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.ble.lib.f.BleCharacteristicHelper
import com.ble.lib.f.BleHelper
import com.ble.lib.f.BleServiceListener
import com.ble.lib.f.BluetoothGattCallbackHelper
import com.ble.lib.util.CommonBleUtils
import com.gym.ble.tzchengb.TzcMath
import com.gym.util.ILog
import com.gym.util.Utils
import java.util.LinkedList

class HubBleServiceListener : BleServiceListener {

    /**
     * Device address of the last hub notification, empty until one arrives unless a caller sets
     * it; the write chain uses it to fetch the gatt from BleHelper.
     */
    var address: String = ""

    var onHubSetListener: OnHubSetListener? = null

    /**
     * Hex strings of multi-part pieces in arrival order; it is cleared only in parseMultiPkgData.
     */
    private val list = LinkedList<String>()

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {

    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // 发现服务成功后
        ILog.e("发现HUB服务")
        // The boolean from connect() gates the whole setup together with the service and
        // characteristic lookups.
        val isConnected = gatt.connect()
        val service = gatt.getService(HubUUIDs.SERVICE_UUID)
        val characteristic3: BluetoothGattCharacteristic?

        characteristic3 = service?.getCharacteristic(HubUUIDs.characteristic3_UUID)
        // If any of the three checks fails, nothing is subscribed and onReady is never called.
        if (isConnected && service != null && characteristic3 != null) {
            val runnable = Runnable {
                // 监听第3个特征
                ILog.e("监听HUB服务 : " + BleCharacteristicHelper.notifyCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic3_UUID))
                handler.postDelayed({
                    // 获取当前的IP和port
                    writeCommandToGetIpAndPort(gatt) // 获取当前的IP和Port
                    handler.postDelayed({
                        writeCmdToGetSsid(gatt) // 获取当前的Wifi信息
                        onHubSetListener?.onReady()
                    }, 500)
                }, 2000)
            }
            // Timeline after discovery: subscribe at 1500 ms, query IP and port at 3500 ms, then
            // query Wi-Fi and call onReady at 4000 ms.
            handler.postDelayed(runnable, 1500)
        }
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {

    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {

    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // 监听第3个特征的数据 Wifi返回
        if (characteristic.uuid == HubUUIDs.characteristic3_UUID) {
            // Remembered here so that later writes can look up this connection.
            address = gatt.device.address
            // 获取到HUB返回的消息
            val responseStr = CommonBleUtils.byteArray2Hex(characteristic.value)
            // An empty value yields an empty hex string and is ignored.
            if (TextUtils.isEmpty(responseStr)) {
                return
            }
            ILog.e("HUB服务监听数据: $responseStr")
            onRecevieMsg(responseStr)
        }
    }

    private fun onRecevieMsg(result: String) {
        // 第2 3字节 是包标志
        val flagHex = result.substring(2, 4)
        val pkgType = parsePkgType(flagHex)
        when (pkgType) {
            // 单包
            0 -> {
                parseSinglePkgData(result)
            }
            // 组包的头包
            1 -> {
                list.add(result)
            }
            // 组包的最后一包，收齐后解析
            2 -> {
                list.add(result)
                parseMultiPkgData()
            }
        }
    }

    private fun parseSinglePkgData(data: String) {
        // Characters 6 to 9 are bytes 3 and 4, the command code. Only 0118 replies are treated as
        // the result of a setting.
        val cmd = data.substring(6, 10)
        if (cmd != "0118") {
            // 忽略指令
            return
        }
        // The status is the byte just before the final byte: for a 20-character string, characters
        // 16 and 17.
        val result = data.substring(data.length - 4, data.length - 2)
        if (result == "01") {
            // 设置成功
            if (setSuccess) {
                return
            }
            setSuccess = true
            onHubSetListener?.onSuccess()
        } else {
            // 设置失败
            onHubSetListener?.onFailed()
        }
    }

    private fun parseMultiPkgData() {
        val sb = StringBuilder()
        // The first piece contributes characters 16 to 37, so it must be at least 38 characters
        // long. Each later piece contributes from character 6 up to, but not including, its final
        // byte.
        for ((index, data) in list.withIndex()) {
            if (index != 0) {
                // 后续数据
                sb.append(data.substring(6, data.length - 2))
            } else {
                // 第一条数据
                sb.append(data.substring(16, 38))
            }
        }
        list.clear()
        val appendData = sb.toString()
        // A payload starting with 0301 holds IP and port, and one starting with 0302 holds SSID
        // and password. The rest is hex-decoded to text and split on commas. Any other prefix is
        // dropped.
        if (appendData.startsWith("0301")) {
            // 读取IP和port
            val s = CommonBleUtils.hexStr2Str(appendData.substring(4))
            val strs = s.split(",")
            val ip = strs[0]
            // For decoded text "a,b", ip is "a" and port is "b". The text needs at least one
            // comma.
            val port = strs[1]
            val info = HubIpAndPort()
            info.ip = ip
            info.port = port
            val jsonString = JSON.toJSON(info).toString()
            BluetoothGattCallbackHelper.onDataReceived(30, address, jsonString)
        } else if (appendData.startsWith("0302")) {
            // 读取SSID和PWD
            val s = CommonBleUtils.hexStr2Str(appendData.substring(4))
            val strs = s.split(",")
            val ssid = strs[0]
            // The first field becomes ssid and the last becomes pwd, so "n,x,p" yields ssid "n"
            // and pwd "p", and any middle fields are ignored.
            val pwd = strs[strs.size - 1]
            // The same holder is reused here, so ip and port go out in the JSON as empty strings.
            val info = HubIpAndPort()
            info.ssid = ssid
            info.pwd = pwd
            val jsonString = JSON.toJSON(info).toString()
            BluetoothGattCallbackHelper.onDataReceived(31, address, jsonString)
        }
    }

    private fun parsePkgType(flagHex: String): Int {
        val binaryString = CommonBleUtils.hex2BinaryString(flagHex, 8)
        // 包类型 0：单包 1：组包的头包 2：组包的后续包
        val pkgIndex = binaryString.substring(0, 1)

        return if (pkgIndex == "0") {
            0
        } else {
            val listIndex = binaryString.substring(1, 2)
            if (listIndex == "0") {
                1
            } else {
                2
            }
        }
    }

    /**
     * Appends a checksum from TzcMath to the fixed command, converts it to bytes and writes it to
     * characteristic4. The reply arrives later as a notification on characteristic3.
     */
    internal fun writeCommandToGetIpAndPort(gatt: BluetoothGatt) {
        val cmd = "FF00090318010100"
        val checkSum = TzcMath.calChecksum(cmd)
        val resultCmd = cmd + checkSum
        ILog.e("HUB写入命令: $resultCmd")
        // 写入命令
        val resultHex = Utils.hexToByteArray(resultCmd)
        val writeResult = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic4_UUID, resultHex)
        ILog.e("HUB写入： $writeResult")
    }

    internal fun writeCmdToGetSsid(gatt: BluetoothGatt) {
        val cmd = "FF00090318020100"
        val checkSum = TzcMath.calChecksum(cmd)
        val resultCmd = cmd + checkSum
        ILog.e("HUB写入命令(GetSSid): $resultCmd")
        // 写入命令
        val resultHex = Utils.hexToByteArray(resultCmd)
        val writeResult = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic4_UUID, resultHex)
        ILog.e("HUB写入(GetSSid)： $writeResult")
    }

    fun writeNewSSidAndPwd(ssid: String, pwd: String) {
        val gatt = BleHelper.getInstance().getBluetoothGatt(address)
        // Cleared so that the next 0118 success reply is reported again.
        setSuccess = false
        var successCount = 0
        // Each packet is written in order with a 120 ms sleep between them, which blocks the
        // calling thread. The first failed write reports onFailed and ends the chain.
        val transDataList = HubUtils.culTransportDataForWifiSet(ssid, pwd)
        for (data in transDataList) {
            // 写入命令
            val resultHex = Utils.hexToByteArray(data)
            val writeResult = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic4_UUID, resultHex)
            ILog.e("HUB写入Wifi和密码： $writeResult")
            if (writeResult) {
                successCount++
                try {
                    Thread.sleep(120)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                onHubSetListener?.onFailed()
                return
            }
        }
        val runnable = object : Runnable {
            override fun run() {
                if (successCount == transDataList.size) {
                    writeNewIpAndPort()
                }
            }
        }
        // Gives the hub time to handle the packets before the next stage; with 3 packets the delay
        // is 3 * 120 + 1500 = 1860 ms.
        handler.postDelayed(runnable, transDataList.size * 120 + 1500L)

    }

    private fun writeNewIpAndPort() {
        val gatt = BleHelper.getInstance().getBluetoothGatt(address)
        var successCount = 0
        // Mirrors writeNewSSidAndPwd, but the packets come from HubUtils with no arguments and the
        // next stage is makeCmdSuccess.
        val transDataList = HubUtils.culTransportDataForIpAndPort()
        for (data in transDataList) {
            // 写入命令
            val resultHex = Utils.hexToByteArray(data)
            val writeResult = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic4_UUID, resultHex)
            ILog.e("HUB写入IP和Port： $writeResult")
            if (writeResult) {
                successCount++
                try {
                    Thread.sleep(120)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                onHubSetListener?.onFailed()
                return
            }
        }
        val runnable = object : Runnable {
            override fun run() {
                if (successCount == transDataList.size) {
                    makeCmdSuccess(gatt)
                }
            }
        }
        handler.postDelayed(runnable, transDataList.size * 120 + 1500L)
    }

    /**
     * The final step of the chain. A failed write here reports onFailed. Success is reported only
     * when a single-packet 0118 reply with status 01 reaches parseSinglePkgData.
     */
    private fun makeCmdSuccess(gatt: BluetoothGatt) {
        // 使设置生效
        // 写入命令
        val cmd = "FF00090218010100"
        val s = cmd + TzcMath.calChecksum(cmd)
        ILog.e("HUB写入命令(使设置生效): $s")
        // 写入命令
        val resultHex = Utils.hexToByteArray(s)
        val writeResult = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, HubUUIDs.SERVICE_UUID, HubUUIDs.characteristic4_UUID, resultHex)
        if(!writeResult){
            onHubSetListener?.onFailed()
        }
        ILog.e("HUB写入(使设置生效)： $writeResult")
    }

    /**
     * Bound to the looper of the thread that constructs the listener, so every delayed step runs
     * on that thread.
     */
    internal val handler = Handler(Looper.myLooper())
    /** 设置是否成功 */
    var setSuccess = false
}
