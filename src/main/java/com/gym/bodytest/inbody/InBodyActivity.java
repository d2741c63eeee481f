/*
 * Runs a body-composition measurement through the IB_BleManager singleton when the scale type is
 * INBODY. onCreate registers the callback and starts the SDK with a default profile. startSearch
 * then restarts the SDK with the user's age, sex and height, and connects 500 ms later. Connection
 * states are passed on to onStateChange. A what-0 message on mHandler runs startSearch again, so
 * the search retries every 3 s, for up to 15 s after the scan began. CallbackSetInBodyH20 turns a
 * reading into PhysiqueDetailItem rows for onBodyTestDataReceived. Two flags, shared by the
 * callbacks and startSearch, decide whether a retry happens.
 */
package com.gym.bodytest.inbody;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ble.lib.f.BleState;
import com.gym.bodytest.BodyDataConvert;
import com.gym.bodytest.BodyTestScaleType;
import com.gym.bodytest.PhysiqueDetailItem;
import com.gym.bodytest.ws.BaseBodyTestActivity;
import com.gym.util.ILog;
import com.calretix.inbodysdk.IB_BleManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InBodyActivity extends BaseBodyTestActivity {
    /**
     * Every SDK call in this class goes through this one shared instance, including the callback
     * registration.
     */
    private final IB_BleManager _InBodyBLEManager = IB_BleManager.getInstance();
    /**
     * These are the default profile values used by the first SDK start in onCreate.
     * setInBodyUserInfo replaces all of them except weight, which it keeps at its current value.
     */
    private double mHeight = 175;
    private double weight = 66.5;
    private int mAge = 40;
    private String gender = "M";
    /**
     * With the value "InBodyH20", connection state 3 takes the SetH20WithCallback branch, and the
     * contains("InBodyBand") test in state 2 is false.
     */
    private String DEVICE_NAME = "InBodyH20";

    /**
     * Time the current search began, in seconds since the epoch, set by startSearch. The idle
     * branch uses it to stop retrying once 15 s have passed.
     */
    private long startScanTimestamp = 0L;

    /**
     * A message with what 0 means "run startSearch again". Each sender first calls
     * removeMessages(0), so at most one retry is waiting at a time.
     */
    private Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                startSearch();
            }
        }
    };

    /**
     * Receives every SDK result once onCreate registers it. Only CallbackConnectDisconnect moves
     * its work onto the UI thread; the other callbacks act on whatever thread the SDK calls them
     * from.
     */
    IB_BleManager.BLECallback CallbackInBodyBLEManager = new IB_BleManager.BLECallback() {

        @Override
        public void CallbackInitSDK(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackInitSDK was called.");
        }

        @Override
        public void CallbackSelectDevice(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackSelectDevice was called : " + retVal);
        }

        @Override
        public void CallbackRemoveDevice(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackRemoveDevice was called : " + retVal);
        }

        @Override
        public void CallbackConnectDisconnect(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackConnectDisconnect was called : " + retVal);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If parsing fails or the payload has no state, bleState stays 0 and the idle
                    // branch runs.
                    int bleState = 0;
                    try {
                        InBodyResult bodyResult = JSON.parseObject(retVal.toString(), InBodyResult.class);
                        bleState = bodyResult.getBleState();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    switch (bleState) {
                        case 0: // idle
                            Log.e("IB_BleManager", "CallbackConnectDisconnect was called : IB_SDKConst.IDLE");
                            // This flag is set when a stale reading was detected. Reporting
                            // "connecting" and returning skips the retry logic below, because
                            // CallbackSetInBodyH20 has already scheduled a retry.
                            if(isReturnLastInBodyData){
                                onStateChange(BleState.STATE_CONNECTING);
                                return;
                            }else{
                                onStateChange(BleState.STATE_DISCONNECTED);
                            }
                            if(getScaleType() == BodyTestScaleType.INBODY.getScaleType()){
                                if(hasReceiveInBodyData){
                                    return;
                                }
                                // Example: the scan started at 100 s. Going idle at 108 s gives a
                                // gap of 8, which is under 15, so startSearch runs again in 3 s.
                                // Going idle at 116 s gives 16, so no retry is made and the page
                                // stays disconnected.
                                long nowTimestamp = System.currentTimeMillis()/1000;
                                long diffTimestamp = nowTimestamp - startScanTimestamp;
                                if(diffTimestamp < 15 ){
                                    mHandler.removeMessages(0);
                                    mHandler.sendEmptyMessageDelayed(0, 3000);
                                }
                            }
                            break;
                        case 3:
                            // In state 3 the device is configured according to DEVICE_NAME, and
                            // the page is shown as connecting.
                            if (DEVICE_NAME.equals("InBodyH20")) {
                                _InBodyBLEManager.SetH20WithCallback();
                            } else if (DEVICE_NAME.equals("InBodyon")){
                                _InBodyBLEManager.SetInBodyONWithCallback(0,0,1);
                            }
                            onStateChange(BleState.STATE_CONNECTING);
                            break;
                        // State 6 only toggles the connection again through the SDK; the page
                        // state is left as it is.
                        case 6:
                            _InBodyBLEManager.ConnectDisconnectWithCallback();
                            break;
                        // State 2 cancels any pending retry and reports the page as connected.
                        // State values other than 0, 2, 3, 6 and 7 are ignored.
                        case 2:
                            mHandler.removeMessages(0);
                            if (DEVICE_NAME.contains("InBodyBand")) {
                                _InBodyBLEManager.SetSyncWithCallback();
                            }
                            onStateChange(BleState.STATE_CONNECTED);
                            break;
                        case 7:
                            onStateChange(BleState.STATE_DISCONNECTED);
                            break;
                    }
                }
            });
        }

        // Starts a chain of steps in which each callback issues the next SDK call: sync, BCA, HR,
        // activity and sleep data, band tests, profile sync, wait, band settings, alarm, EZ
        // training, and finally a connection toggle. In this class only state 2 calls
        // SetSyncWithCallback, and only when DEVICE_NAME contains "InBodyBand".
        @Override
        public void CallbackSetSync(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackSetSync : " + retVal.toString());
            String deviceInfo = _InBodyBLEManager.GetDeviceInfo();
            Log.e("IB_BleManager","GetDeviceInfo : "+deviceInfo);
            _InBodyBLEManager.GetBcaDataWithCallback(false);
        }

        @Override
        public void CallbackGetBcaData(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackGetBcaData : " + retVal.toString());
            try {
                // A data step moves on only when JsonData.IsComplete is 1; otherwise it waits for
                // the next callback. A missing key or bad JSON throws JSONException, which is only
                // logged, so the chain stops there.
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    _InBodyBLEManager.GetHRDataWithCallback(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackGetHRData(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackGetHRData : " + retVal.toString());
            try {
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    _InBodyBLEManager.GetActivityDataWithCallback(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackGetActivityData(JSONObject retVal) {
            Log.e("IB_BleManager", "CallbackGetActivityData : " + retVal.toString());
            try {
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if (nIsComplete == 1) {
                    _InBodyBLEManager.GetSleepDataWithCallback(false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackGetSleepData(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackGetSleepData : " + retVal.toString());
            try {
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    _InBodyBLEManager.StartBandInBodyTestWithCallback(0, 0, false, true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackStartBandInBodyTest(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackStartBandInBodyTest : " + retVal.toString());
            try {
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    _InBodyBLEManager.StartBandHRTestWithCallback(false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackStartBandHRTest(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackStartBandHRTest : " + retVal.toString());
            try {
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    _InBodyBLEManager.SetProfileSyncWithCallback();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void CallbackSetProfileSync(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetProfileSync : " + retVal.toString());
            _InBodyBLEManager.SetWaitWithCallback();
        }

        @Override
        public void CallbackSetWait(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetWait : " + retVal.toString());
            _InBodyBLEManager.SetBand1SettingWithCallback(null, 0);
        }

        @Override
        public void CallbackSetBand1Setting(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetBand1Setting : " + retVal.toString());
            _InBodyBLEManager.SetBand2SettingWithCallback(null, 0);
        }

        @Override
        public void CallbackSetBand2Setting(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetBand2Setting : " + retVal.toString());
            _InBodyBLEManager.SetBandTimeAlarmWithCallback(null, 0);
        }

        @Override
        public void CallbackSetBandTimeAlarm(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetBandTimeAlarm : " + retVal.toString());
            _InBodyBLEManager.SetEZtrainingWithCallback(1, 1, 5);
        }

        @Override
        public void CallbackSetEZtraining(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetEZtraining : " + retVal.toString());
            _InBodyBLEManager.ConnectDisconnectWithCallback();
        }

        @Override
        public void CallbackSetInBodyON(JSONObject retVal) {
            Log.e("IB_BleManager","CallbackSetInBodyON : " + retVal.toString());
            try {
                // The connection is toggled only when the step is complete and ErrorCode is not
                // -10. A missing ErrorCode throws and is only logged.
                int nErrorCode = retVal.getInt("ErrorCode");
                JSONObject jsonObj = new JSONObject(retVal.get("JsonData").toString());
                int nIsComplete = jsonObj.getInt("IsComplete");
                if(nIsComplete == 1) {
                    if(nErrorCode != -10)
                        _InBodyBLEManager.ConnectDisconnectWithCallback();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Handles the measurement from the scale. It either rejects it as stale and retries, or
        // converts it and hands it to the base class.
        @Override
        public void CallbackSetInBodyH20(JSONObject retVal) {
            Log.e("IB_BleManager","返回体脂数据: " + retVal.toString());
            try {
                InBodyResult inBodyResult = JSON.parseObject(retVal.toString(), InBodyResult.class);
                String jsonData = inBodyResult.getJsonData();
                // A reading that arrives while the SDK state is not 2 is treated as the previous
                // person's data, as the log says. The flags are reset, the link is toggled,
                // connected is reported, and startSearch is scheduled again in 3 s.
                if(getScaleType() == BodyTestScaleType.INBODY.getScaleType() && inBodyResult.getBleState() != 2){
                    Log.e("IB_BleManager","返回体脂数据: 推测为上一个人的数据");
                    hasReceiveInBodyData = false;
                    isReturnLastInBodyData = true;
                    disconnect();
                    onStateChange(BleState.STATE_CONNECTED);
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                    return;
                }
                // If jsonData is empty, nothing happens and both flags keep their values.
                if(!TextUtils.isEmpty(jsonData)){
                    InBodyData inBodyData = JSON.parseObject(jsonData, InBodyData.class);
                    // BodyDataConvert maps the parsed fields to display rows, and the base class
                    // receives the whole list in one call.
                    ArrayList<PhysiqueDetailItem> bodyTestDataList = BodyDataConvert.Companion.convertInBodyData(inBodyData);
                    onBodyTestDataReceived(bodyTestDataList);
                    Log.e("IB_BleManager","体脂数据: " + inBodyData.getInterpretation());
                    // Setting this flag stops the idle branch from scheduling any more retries
                    // until startSearch clears it.
                    hasReceiveInBodyData = true;
                    isReturnLastInBodyData = false;

                    ILog.e("====InBody==返回数据==========666=========================");
                    // Toggles the connection once the reading is delivered; this goes to the
                    // singleton directly, without the Bluetooth check that disconnect() makes.
                    IB_BleManager.getInstance().ConnectDisconnectWithCallback();
                    ILog.e("====InBody==返回数据==========777=========================");
                    ILog.e("====InBody==返回数据==========888=========================");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ILog.e("====InBody==返回数据==========Exception=========:: "+e.getLocalizedMessage());
            }
        }
    };


    /**
     * Both flags are cleared at the start of every search, set by CallbackSetInBodyH20, and read
     * in the idle branch.
     */
    private boolean hasReceiveInBodyData = false;
    private boolean isReturnLastInBodyData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up only for the INBODY scale type; other scale types leave this class
        // inert apart from the base class.
        if(getScaleType() == BodyTestScaleType.INBODY.getScaleType()) {
            _InBodyBLEManager.SetCallback(CallbackInBodyBLEManager);
            _InBodyBLEManager.InitSDKWithCallback(mHeight, weight, mAge, gender, DEVICE_NAME, true, this);
            _InBodyBLEManager.SelectDeviceWithCallback(DEVICE_NAME, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending what-0 message, so startSearch is not called after the page is
        // destroyed.
        if(getScaleType() == BodyTestScaleType.INBODY.getScaleType()) {
            mHandler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public void startSearch() {
        // For other scale types, startSearch only cancels pending retries.
        if(getScaleType() == BodyTestScaleType.INBODY.getScaleType()) {
            Log.e("IB_BleManager","InBody启动.....");
            // Records the start time and clears both flags before restarting the SDK, so that the
            // 15 s retry window and the stale-data handling begin fresh for each search.
            startScanTimestamp = System.currentTimeMillis() / 1000;
            hasReceiveInBodyData = false;
            isReturnLastInBodyData = false;
            inBodyInit();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 500);
        }else{
            mHandler.removeMessages(0);
        }
    }

    private void inBodyInit(){
        // Passes age, sex and height from the base class, while weight is whatever value the field
        // holds now (66.5 unless it has been changed).
        setInBodyUserInfo(getAge(), getSex(), getHeight(),weight);
    }

    private void setInBodyUserInfo(int age, int sex, double height, double weight){
        mAge = age;//年龄
        // A sex value of 1 maps to "M"; any other value maps to "W".
        gender = 1 == sex ? "M" : "W";//性别
        mHeight = height;//height
        this.weight = weight;

        _InBodyBLEManager.InitSDKWithCallback(mHeight,weight,mAge,gender,DEVICE_NAME,true,this);
    }

    /**
     * connect and disconnect have the same body: both toggle the SDK link, and only when
     * CheckBluetoothState returns true; when it returns false, nothing happens.
     */
    protected void connect(){
        if(_InBodyBLEManager.CheckBluetoothState()){
            _InBodyBLEManager.ConnectDisconnectWithCallback();
        }
    }

    protected void disconnect(){
        if(_InBodyBLEManager.CheckBluetoothState()){
            _InBodyBLEManager.ConnectDisconnectWithCallback();
        }
    }

    /**
     * Asks the SDK to remove the selected device; its result arrives in CallbackRemoveDevice,
     * which only logs it.
     */
    protected void remove(){
        _InBodyBLEManager.RemoveDeviceWithCallback();
    }
}
