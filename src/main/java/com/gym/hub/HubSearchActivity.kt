/*
 * Scans for Bluetooth LE devices, lists those whose names start with RC900, and opens
 * HubSetActivity for the one that is tapped. onCreate sets the layout, runs initActivity and then
 * starts the scan. Each result goes from the callback listener through addList into the list that
 * the adapter also reads, and onDestroy stops the scan.
 */
package com.gym.hub

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import com.ble.lib.dev.BleDevInfo
import com.ble.lib.f.BleSearchCallbackListener
import com.ble.lib.f.BleSearchHelper
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import kotlinx.android.synthetic.main.activity_hub_search.*

class HubSearchActivity : BaseKotlinActivity() {

    var bleSearchHelper: BleSearchHelper? = null
    // The adapter shares this list, so each row and each click position point to the same entry.
    var list = ArrayList<BleDevInfo>()
    var adapter: HubAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub_search)
        initActivity(true)
        startSearch()
    }

    override fun initTitle() {
        (commonKotlinTitleView as CommonKotlinTitleView).setCenterTitle("搜索设备")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

        }
    }

    override fun initViews() {
        adapter = HubAdapter(
            context!!, list
        )
        listView.setAdapter(adapter)
        listView.setOnItemClickListener { parent, view, position, id ->
            val bleDevInfo = list.get(position)
            // The name and address of the tapped device go to HubSetActivity as the "name" and
            // "address" extras.
            startActivity(
                Intent(
                    this@HubSearchActivity,
                    HubSetActivity::class.java
                ).putExtra("name", bleDevInfo.getName())
                    .putExtra(
                        "address",
                        bleDevInfo.getAddress()
                    )
            )
        }
    }

    private fun startSearch() {
        // The helper is built only once and then reused, so later calls just restart the scan.
        if (bleSearchHelper == null) {
            bleSearchHelper = BleSearchHelper(context, false,
                IBleSearchCallbackListener()
            )
            bleSearchHelper!!.setFilterSameDevice(true)
        }
        bleSearchHelper!!.startSearch()
    }

    private fun stopSearch() {
        if (bleSearchHelper == null) {
            return
        }
        bleSearchHelper!!.stopBleSearch()
    }

    fun addList(bluetoothDevice: BluetoothDevice?, rssi: Int) {
        val bleDevInfo = BleDevInfo.fromBluetoothDevice(bluetoothDevice, rssi)
        // The prefix check ignores case, so a name like "rc900x" is kept and "HUB-RC900" is
        // dropped.
        val name = bleDevInfo.getName()
        // Only RC900 hubs are listed
        if (!name.startsWith("RC900", true)) {
            return
        }
        // This method does no duplicate check of its own, so it relies only on the helper's
        // same-device filter to avoid repeats.
        list.add(bleDevInfo)
        // The adapter is dereferenced with !!, so it must be set in initViews before the first
        // result arrives.
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        stopSearch()
        super.onDestroy()
    }

    inner class IBleSearchCallbackListener : BleSearchCallbackListener() {
        override fun onSearchResult(
            bluetoothDevice: BluetoothDevice?,
            rssi: Int,
            broadcastContent: ByteArray?
        ) {
            // The broadcast payload is ignored, and only the device and its signal strength are
            // used.
            addList(bluetoothDevice, rssi)
        }
    }

}
