/*
 * Reuses all the frame handling of TzchengBleServiceListener. The base class reads serviceUuid,
 * notifyUuid and writeUuid through their open getters, so overriding them moves discovery,
 * notifications and writes to the ffa0 service.
 */
package com.gym.ble.tzchengb

import com.gym.ble.tzchenga.TzchengBleServiceListener
import java.util.UUID

/**
 * 新款 WS 体脂秤：帧格式与旧款相同，只是服务和特征不同。
 */
class TizhichengNewBleServiceListener : TzchengBleServiceListener() {

    override val serviceUuid: UUID = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb")
    override val notifyUuid: UUID = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb")
    override val writeUuid: UUID = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb")
}
