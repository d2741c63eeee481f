/*
 * Handles one connection to the scale. If onServicesDiscovered finds the service, it enables
 * notifications and then writes the user profile, each step delayed on the main looper. Incoming
 * frames reach onCharacteristicChanged and are checked for header, length and checksum before
 * being parsed by type. A 20 frame waits in data until a 21 frame completes it, and then the
 * result is reported. Subclasses change only the three UUIDs.
 */
package com.gym.ble.tzchenga

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.ble.lib.f.BleCharacteristicHelper
import com.ble.lib.f.BleServiceListener
import com.ble.lib.f.BluetoothGattCallbackHelper
import com.ble.lib.util.CommonBleUtils
import com.gym.ble.WsConstant
import com.gym.ble.WsRecordDbHelper
import com.gym.ble.tzchengb.TzcMath
import com.gym.util.ILog
import com.gym.util.Utils
import java.util.UUID

/**
 * WS 体脂秤的服务监听。
 * 帧格式与 HUB 相同：FF 00 长度 数据 校验和，长度 = 数据字节数 + 4，校验和见 TzcMath。
 * 连接后监听通知特征，再写入用户信息（10 秤上用户编号 性别 年龄 身高）；
 * 秤返回 20 帧（错误码 来源 编号 体重 体脂率 BMI 内脏脂肪 肌肉 水分）和 21 帧（无机盐 基础代谢 脂肪），
 * 收齐后以数据类型 20 交出 TzchengData。两字节数值高位在前，除基础代谢外单位 0.1。
 */
open class TzchengBleServiceListener : BleServiceListener {

    /**
     * Open so a subclass can target another service; every GATT lookup reads these getters.
     */
    open val serviceUuid: UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")
    open val notifyUuid: UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")
    open val writeUuid: UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb")

    /** 20 帧解析出的前半部分，等 21 帧补齐 */
    private var data: TzchengData? = null

    /**
     * Delayed steps run on the main thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {}

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        // Devices without this service are left untouched.
        if (gatt.getService(serviceUuid) == null) return
        // 监听后稍等再写用户信息，前一个 GATT 操作要先完成
        handler.postDelayed({
            ILog.e("监听体脂秤: " + BleCharacteristicHelper.notifyCharacteristic(gatt, serviceUuid, notifyUuid))
            handler.postDelayed({ writeUserInfo(gatt) }, 500)
        }, 500)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {}

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // Notifications from other characteristics are ignored.
        if (characteristic.uuid != notifyUuid) return
        val frame = CommonBleUtils.byteArray2Hex(characteristic.value)
        ILog.e("体脂秤数据: $frame")
        // 帧头、长度和校验和不对的丢弃
        if (frame.length < 10 || !frame.startsWith("FF") || frame.substring(4, 6).toInt(16) * 2 != frame.length) return
        // The last byte must equal the checksum of everything before it.
        if (TzcMath.calChecksum(frame.substring(0, frame.length - 2)) != frame.substring(frame.length - 2)) return
        // body drops the header, length and checksum but keeps the type byte at index 0, so field
        // indices count from that byte.
        val body = frame.substring(6, frame.length - 2)
        when (body.substring(0, 2)) {
            "20" -> data = TzchengData().apply {
                error = byteAt(body, 1)
                source = byteAt(body, 2)
                tuid = byteAt(body, 3)
                // Example: bytes 02 BC read as 700, which gives 70.0 kg.
                weight = wordAt(body, 4) / 10.0
                tiZhiLv = wordAt(body, 6) / 10.0
                bmi = wordAt(body, 8) / 10.0
                neiZangZhiFang = byteAt(body, 10).toDouble()
                jirou = wordAt(body, 11) / 10.0
                shuifen = wordAt(body, 13) / 10.0
            }
            "21" -> {
                // A 21 frame with no 20 frame before it is dropped.
                val result = data ?: return
                // data is cleared before reporting, so each 20/21 pair is reported only once.
                data = null
                result.wuJiYan = wordAt(body, 1) / 10.0
                result.bmr = wordAt(body, 3).toDouble()
                result.zhifang = wordAt(body, 5) / 10.0
                // Reported as data type 20 together with the device address.
                BluetoothGattCallbackHelper.onDataReceived(20, gatt.device.address, JSON.toJSONString(result))
            }
        }
    }

    /** 写入用户信息：秤上的用户编号（未保存过为 0xFF）、性别、年龄、身高 */
    private fun writeUserInfo(gatt: BluetoothGatt) {
        // The saved scale user number for this device and user, which the doc comment says is 0xFF
        // if none was saved.
        val wsId = WsRecordDbHelper.getWsId(gatt.device.address, WsConstant.UID)
        val data = "10" + CommonBleUtils.integral2Hex(wsId) + CommonBleUtils.integral2Hex(WsConstant.SEX) +
                CommonBleUtils.integral2Hex(WsConstant.AGE) + CommonBleUtils.integral2Hex(WsConstant.HEIGHT)
        // The length counts the data bytes plus four. Five one-byte fields make 10 hex characters,
        // so the length is 5 + 4 = 9. The checksum covers header, length and data.
        val cmd = "FF00" + CommonBleUtils.integral2Hex(data.length / 2 + 4) + data
        val result = BleCharacteristicHelper.writeCommandToCharacteristic(gatt, serviceUuid, writeUuid,
                Utils.hexToByteArray(cmd + TzcMath.calChecksum(cmd)))
        ILog.e("体脂秤写入用户信息: $result")
    }

    /**
     * Reads the byte at index in body as an unsigned value.
     */
    private fun byteAt(body: String, index: Int) = body.substring(index * 2, index * 2 + 2).toInt(16)

    /**
     * Reads two bytes starting at index, high byte first.
     */
    private fun wordAt(body: String, index: Int) = body.substring(index * 2, index * 2 + 4).toInt(16)
}
