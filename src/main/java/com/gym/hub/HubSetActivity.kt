/*
 * Lets the user send a new Wi-Fi name and password to a BLE hub whose address comes from the
 * launching intent. On create it starts a BLE connection. Once the window is attached it registers
 * state, data and service listeners with the shared callback control, and on detach it removes
 * them and disconnects. Connection callbacks set connectSuccess, and the service's ready callback
 * sets onReady; together with two non-empty fields these enable the update button. Data callbacks
 * fill read-only rows from the hub, and the update tap writes credentials through the service
 * listener, whose success or failure callback ends the progress.
 */
package com.gym.hub

import android.content.Intent
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.ble.lib.f.BleActionControl
import com.ble.lib.f.BleCallBackControl
import com.ble.lib.f.BleDataReceiveListener
import com.ble.lib.f.BleState
import com.ble.lib.f.BleStateListener
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.ble.hub.HubBleServiceListener
import com.gym.ble.hub.HubIpAndPort
import com.gym.ble.hub.OnHubSetListener
import com.gym.dialog.IProgress
import com.gym.hubset.HubSetSuccessDialog
import com.gym.wifi.WifiHelper
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_hub_set.*

class HubSetActivity : BaseKotlinActivity() {
    // Listener instances are kept in fields so the objects registered on attach are the same ones
    // passed to the unregister calls on detach.
    private var stateListener: StateListener? = null
    private var dataReceiveListener: DateReceiveListener? = null
    private var hubBleServiceListener: HubBleServiceListener? = null

    // Filled from the intent extras; address is both the connect and disconnect target and the
    // filter every callback compares against.
    var name: String? = null
    var address: String? = null
    // True only while the last state callback for this address was STATE_CONNECTED; it is one of
    // the four conditions for enabling the update button.
    var connectSuccess = false
    // Holds epoch seconds (milliseconds divided by 1000) of the last connect and is reset to 0 on
    // any other state, so 0 means not connected in onHubSetBtnClick.
    var connectSuccessTimestamp: Long = 0

    // Set by the service listener's onReady and never cleared in this class, so it stays true
    // across a later disconnect.
    var onReady = false

    // Main-looper handler for the delayed credential write and the delayed finish after the
    // success dialog.
    internal val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hub_set)

        initActivity(true)

        // The connection starts here, but the listeners that react to it are registered only later
        // in onAttachedToWindow.
        startConnect()
    }

    // getStringExtra gives null for a missing extra, which leaves name or address null.
    override fun getIntentData() {
        name = intent.getStringExtra("name")
        address = intent.getStringExtra("address")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("配置")
        commonKotlinTitleView.setRightBtnText("设备连接中")
        // Only the left button is handled; finishing leads to detach, which unregisters listeners
        // and disconnects.
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        devNameTextItemLayoutView.value = name
        // Pre-fills the SSID before the button state is computed, so a prefilled name already
        // counts toward enabling it.
        getWifiInfo()
        setUpdateHubBtnEnabled()
    }

    override fun initListener() {
        // Both watchers re-evaluate the button on every edit, so it always reflects the current
        // emptiness of both fields.
        newWifiNameEditText.addTextChangedListener(object: ITextChangedListener(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                setUpdateHubBtnEnabled()
            }
        })
        newPwdEditText.addTextChangedListener(object: ITextChangedListener(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                setUpdateHubBtnEnabled()
            }
        })
    }

    private fun getWifiInfo(){
        // 3: Wi-Fi enabled
        if (3 == WifiHelper.getWifiState(context)) {
            val wifiInfo: WifiInfo = WifiHelper.getConnectionInfo(context)
            var ssid = wifiInfo.ssid
            // Android reports a UTF-8 SSID wrapped in double quotes, so "\"Home\"" becomes Home
            // before it is shown.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1, ssid.length-1)
            }
            newWifiNameEditText.setText(ssid)
            // Puts the cursor after the prefilled name.
            newWifiNameEditText.setSelection(ssid.length)
        }
    }

    fun onHubSetBtnClick(v:View){
        when(v){
            // Both picker screens use request code 100; onActivityResult tells the results apart
            // only by result code.
            newWifiNameTextItemLayoutView ->{
                startActivityForResult(Intent(this, HubWifiActivity::class.java)
                    .putExtra("wifiName", newWifiNameTextItemLayoutView.value), 100)
            }
            newWifiPwdTextItemLayoutView ->{
                startActivityForResult(Intent(this, HubWifiPwdActivity::class.java)
                    .putExtra("wifiPwd", newWifiPwdTextItemLayoutView.value), 100)
            }
            updateHubSetBtnTextView ->{
                val nameIsEmpty = newWifiNameEditText.text.toString().isEmpty()
                val pwdIsEmpty = newPwdEditText.text.toString().isEmpty()
                if (!nameIsEmpty && !pwdIsEmpty){
                    // The progress stays open until the service listener reports onSuccess or
                    // onFailed; nothing here times it out.
                    IProgress.getInstance().showProgress(context, "正在更新配置...")
                    // A timestamp of 0 means there is no current connection, so the progress is
                    // closed and nothing is written.
                    if(0L == connectSuccessTimestamp){
                        IProgress.getInstance().dismissProgress()
                        return
                    }
                    // Connected less than 8 seconds ago: write after a 5 second delay
                    if(System.currentTimeMillis()/1000 - connectSuccessTimestamp < 8){
                        // Example: connected at 1000 s and tapped at 1005 s gives 5 < 8, so the
                        // write runs about five seconds later; the field texts are read when the
                        // block runs, not at tap time.
                        handler.postDelayed({
                            hubBleServiceListener?.writeNewSSidAndPwd(newWifiNameEditText.text.toString(),
                                newPwdEditText.text.toString())
                        }, 5000)
                    }else{
                        // If registerBleListeners has not run yet, the listener is null, nothing
                        // is written and the progress stays open.
                        hubBleServiceListener?.writeNewSSidAndPwd(newWifiNameEditText.text.toString(),
                            newPwdEditText.text.toString())
                    }
                }
            }
        }
    }

    private fun startConnect(){
        BleActionControl.getInstance().startConnect(context, address)
    }

    private fun disconnect(){
        BleActionControl.getInstance().disconnect(address)
    }

    private fun registerBleListeners(){
        // New listener objects are created on each call and replace the earlier references.
        stateListener = StateListener()
        dataReceiveListener = DateReceiveListener()
        hubBleServiceListener = HubBleServiceListener()

        BleCallBackControl.getInstance().registerServiceListener(hubBleServiceListener)
            .registerBleStateListener(stateListener)
            .registerBleDataReceiveListener(dataReceiveListener)
        // The UI work in onSuccess and onFailed is posted with runOnUiThread because these
        // callbacks come from the BLE layer.
        hubBleServiceListener?.onHubSetListener = object:OnHubSetListener{
            override fun onSuccess() {
                IProgress.getInstance().dismissProgress()
                runOnUiThread(Runnable {
                    val hubSetSuccessDialog = HubSetSuccessDialog(context!!)
                    hubSetSuccessDialog.show()
                    // When the success dialog closes, it waits 500 ms, then finishes this screen
                    // and calls ActivityStack clear with 210000.
                    hubSetSuccessDialog.setOnDismissListener {
                        handler.postDelayed(Runnable {
                            finish()
                            ActivityStack.getInstance().clear(210000)
                        }, 500)
                    }
                })
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
                runOnUiThread(Runnable {
                    ToastHelper.makeText(context, "配置更新失败")
                })
            }

            override fun onReady() {
                // Marks the hub service as ready and re-evaluates the button.
                onReady = true
                setUpdateHubBtnEnabled()
            }
        }
    }

    private fun unRegisterBleListeners(){
        // Uses the instances stored at registration; because this runs before disconnect on
        // detach, the disconnect's own state change is not handled here.
        BleCallBackControl.getInstance().unRegisterBleStateListener(stateListener)
            .unRegisterBleDataReceiveListener(dataReceiveListener)
            .unRegisterServiceListener(hubBleServiceListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // Branches only on resultCode: 1001 returns "wifiName" and 1002 returns "wifiPwd". Each
        // fills both the row and the edit text, and setText also fires the text watcher.
        when(resultCode){
            1001 -> {
                newWifiNameTextItemLayoutView.value = data?.getStringExtra("wifiName")
                newWifiNameEditText.setText(data?.getStringExtra("wifiName"))
                setUpdateHubBtnEnabled()
            }

            1002 -> {
                newWifiPwdTextItemLayoutView.value = data?.getStringExtra("wifiPwd")
                newPwdEditText.setText(data?.getStringExtra("wifiPwd"))
                setUpdateHubBtnEnabled()
            }
        }

    }

    fun setUpdateHubBtnEnabled(){
        val nameIsEmpty = newWifiNameEditText.text.toString().isEmpty()
        val pwdIsEmpty = newPwdEditText.text.toString().isEmpty()
        // Example: connected and ready but with an empty password keeps the button disabled with
        // the gray background.
        updateHubSetBtnTextView.isEnabled = (!nameIsEmpty && !pwdIsEmpty && connectSuccess && onReady)
        if(!updateHubSetBtnTextView.isEnabled){
            updateHubSetBtnTextView.setBackgroundResource(R.drawable.gray_disabled_retangle_selector)
        }else if(updateHubSetBtnTextView.isEnabled){
            updateHubSetBtnTextView.setBackgroundResource(R.drawable.c1_c2_retangle_selector)
        }
    }

    // Registration follows window attach and detach, so the listeners stay active while a picker
    // screen covers this one.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerBleListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unRegisterBleListeners()
        disconnect()
    }

    inner class StateListener: BleStateListener{
        override fun onStateChange(bleState: BleState?, newAddress: String?) {
            // Ignores callbacks for other device addresses; the flag and title changes run on the
            // main thread.
            if(address != newAddress) return
            runOnUiThread(Runnable {
                when(bleState){
                    BleState.STATE_CONNECTED -> {
                        commonKotlinTitleView.setRightBtnText("设备已连接")
                        connectSuccess = true
                        // Stored in seconds to match the seconds-based comparison in
                        // onHubSetBtnClick.
                        connectSuccessTimestamp = System.currentTimeMillis()/1000
                        setUpdateHubBtnEnabled()
                    }

                    BleState.STATE_DISCONNECTED -> {
                        commonKotlinTitleView.setRightBtnText("设备未连接")
                        connectSuccess = false
                        connectSuccessTimestamp = 0
                        setUpdateHubBtnEnabled()
                    }

                    BleState.STATE_CONNECTING -> {
                        commonKotlinTitleView.setRightBtnText("设备连接中")
                        connectSuccess = false
                        connectSuccessTimestamp = 0
                        setUpdateHubBtnEnabled()
                    }

                    else ->{
                        // Any other state clears the flags and timestamp but leaves the title text
                        // unchanged.
                        connectSuccess = false
                        connectSuccessTimestamp = 0
                        setUpdateHubBtnEnabled()
                    }
                }
            })
        }
    }

    inner class DateReceiveListener: BleDataReceiveListener{
        override fun onDataReceived(
            dev_type: Int,
            data_type: Int,
            newAddress: String?,
            value: String?
        ) {
            // Filters by address, then routes the value by data_type to a single display row;
            // other types are ignored.
            if(address != newAddress) return
            runOnUiThread(Runnable {
                when(data_type){
                    6 -> versionTextItemLayoutView.value = value
                    // The value is concatenated unchanged, so a null value shows as "null%".
                    7 -> devBatteryLevelTextItemLayoutView.value = value+"%"
                    30 ->{
                        // Types 30 and 31 both carry JSON parsed into HubIpAndPort; one uses ip
                        // and port, the other ssid and pwd. A payload that cannot be parsed throws
                        // from parseObject inside the posted runnable.
                        val hubIpAndPort = JSON.parseObject(value, HubIpAndPort::class.java)
                        ipTextItemLayoutView.value = hubIpAndPort.ip
                        portTextItemLayoutView.value = hubIpAndPort.port
                    }
                    31 ->{
                        val hubIpAndPort = JSON.parseObject(value, HubIpAndPort::class.java)
                        wiFiNameTextItemLayoutView.value = hubIpAndPort.ssid
                        wiFiPwdTextItemLayoutView.value = hubIpAndPort.pwd
                    }
                }
            })
        }
    }
}
