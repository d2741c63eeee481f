/*
 * Scans over Bluetooth LE for collector devices and lists them so the user can pick one to
 * configure. onCreate starts the scan, which puts HubSearchEmptyView into its searching state and
 * schedules a timeout message. Each scan result passes through addList, which keeps only names
 * starting with RC900 and refreshes the list. On timeout, the main-thread handler shows the
 * failure state if nothing was found. Picking an item cancels the timeout and opens HubSetActivity
 * with the device's name and address, and onDestroy stops the scan.
 */
package com.gym.hubset

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.AdapterView
import com.ble.lib.dev.BleDevInfo
import com.ble.lib.f.BleSearchCallbackListener
import com.ble.lib.f.BleSearchHelper
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.hub.HubAdapter
import com.gym.hub.HubSetActivity
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_hub_new_search.*

class HubNewSearchActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub_new_search)
        initActivity(true)
        // Registers under the same ActivityStack key as HubSetPreActivity.
        ActivityStack.getInstance().add(210000, this)
        startSearch()
    }


    override fun initTitle() {
        commonKotlinTitleView!!.setCenterTitle("搜索采集器")
        commonKotlinTitleView!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    var list: ArrayList<BleDevInfo> = ArrayList()
    var adapter: HubAdapter? = null

    override fun initViews() {
        adapter = HubAdapter(context!!, list)
        listView!!.adapter = adapter
        listView!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id->
                    val bleDevInfo = list[position]
                    // Removes the pending timeout so the failure state cannot appear after the
                    // user has picked a device.
                    handler.removeMessages(0)
                    startActivity(Intent(this, HubSetActivity::class.java)
                            .putExtra("name", bleDevInfo.name)
                            .putExtra("address", bleDevInfo.address))
                }
    }

    var bleSearchHelper: BleSearchHelper? = null

    private fun startSearch() {
        if (bleSearchHelper == null) {
            bleSearchHelper = BleSearchHelper(context, false, IBleSearchCallbackListener())
            // Same-device filtering is set only when the helper is first created, and later
            // startSearch calls reuse that helper.
            bleSearchHelper!!.setFilterSameDevice(true)
        }
        bleSearchHelper!!.startSearch()
        hubSearchEmptyView!!.onSearching()
        handler.removeMessages(0)
        // The timeout is 15 * 1000 = 15000 ms. Any earlier pending timeout is removed just before,
        // so only one is ever outstanding.
        handler.sendEmptyMessageDelayed(0, 15 * 1000.toLong())
    }

    private fun stopSearch() {
        val searchHelper = bleSearchHelper ?: return
        searchHelper.stopBleSearch()
        handler.removeMessages(0)
    }

    inner class IBleSearchCallbackListener : BleSearchCallbackListener() {
        override fun onSearchResult(bluetoothDevice: BluetoothDevice?, rssi: Int, broadcast: ByteArray?) {
            addList(bluetoothDevice, rssi)
        }
    }

    // Results must not arrive before initViews has set adapter, because adapter is dereferenced
    // here.
    fun addList(bluetoothDevice: BluetoothDevice?, rssi: Int) {
        val bleDevInfo: BleDevInfo = BleDevInfo.fromBluetoothDevice(bluetoothDevice, rssi)
        val name = bleDevInfo.name
        // Matches the prefix without regard to case: "rc900-01" is kept, while "RC90" or any other
        // name returns early.
        if (!name.startsWith("RC900", true)) {
            return
        }

        list.add(bleDevInfo)
        adapter!!.notifyDataSetChanged()
        hubSearchEmptyView!!.onSearched()
        // The first match hides the status view, so its empty message stays hidden for the rest of
        // the scan.
        hubSearchEmptyView!!.visibility = View.GONE
    }

    internal var handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                0 -> {
                    // Only the UI reacts to the timeout; the scan keeps running until stopSearch.
                    if (list.isEmpty()) {
                        hubSearchEmptyView!!.onSearchFailed()
                    }
                }
            }

            return true
        }

    })

    override fun onDestroy() {
        stopSearch()
        super.onDestroy()
    }
}
