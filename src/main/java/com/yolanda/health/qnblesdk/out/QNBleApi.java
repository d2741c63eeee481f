/*
 * Singleton entry point that lets the app use the scale only after an init check passes. initSdk
 * reads an init file and passes its contents through EncryptUtils.decrypt and ConfigJsonConverter.
 * It then compares the file's app id and package names with the caller's before setting hasInitSuc
 * and starting BleScanService. When the file's check type is 0, init goes through onlineCheck
 * instead: it reuses the local file if it is under an hour old, or requests fresh data, writes it
 * with FileUtils and re-enters loadDataAndCheck in online mode. Most public calls report through a
 * QNResultCallback using the shared checkStatus field. Listeners must be set before scanning or
 * connecting, because their receivers carry the scan results, connection state and measurement
 * data.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.QNBleApi2;
import com.yolanda.health.qnblesdk.model.InitFileData;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceReceiver;
import com.yolanda.health.qnblesdk.utils.ConfigJsonConverter;
import com.yolanda.health.qnblesdk.utils.DataCache;
import com.yolanda.health.qnblesdk.utils.DateUtils;
import com.yolanda.health.qnblesdk.utils.DeviceInfoRequester;
import com.yolanda.health.qnblesdk.utils.FileUtils;
import com.yolanda.health.qnblesdk.utils.WeightFormatter;
import com.yolanda.health.qnblesdk.utils.SharedPrefStore;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.listen.FileReadListener;
import com.yolanda.health.qnblesdk.listen.FileWriteListener;
import com.yolanda.health.qnblesdk.listen.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listen.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listen.QNDataListener;
import com.yolanda.health.qnblesdk.listen.QNResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * ble设备连接管理类
 * 功能：初始化SDK，设置监听，连接体脂设备，断开设备等
 * 在构造方法中传递context参数，使用getInstance获取实例
 * 然后initSDK
 */
public class QNBleApi extends QNBleApi2 {
    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000); onlineCheck reuses the local file
     * when the last stored request time for the app id is younger than this.
     */
    private static final long ONE_HOUR_MILLS = 1000 * 60 * 60;
    /**
     * The same id is passed to BleScanService.startScan and stopScan, so the start and stop calls
     * refer to one scan.
     */
    private static final String SCAN_ID = "qn-sdk-scan";
    private static final String TAG = "QNBleApi";
    private Context mContext;
    private BleEventReceiver mBleEventReceiver;
    private DeviceReceiver mDeviceReceiver;
    private DataEventReceiver mDataEventReceiver;
    private QNBleDeviceDiscoveryListener mScanStatusListener;
    private QNConfig mQNConfig;
    private QNBleDevice mCurDevice;
    private QNUser mCurUser;
    private SharedPrefStore mQNSpUtils;
    private QNHandler mQNHandler;
    private boolean isScanning;
    private String mAppId;
    /**
     * Set only in loadFileData, after offlineCheck has run; buildUser, connectDevice,
     * disconnectDevice(QNBleDevice) and startBleDeviceDiscovery refuse to work while it is false.
     */
    private boolean hasInitSuc;
    /**
     * Holds the outcome of the most recent check. It starts as not-initialised, so gated calls
     * made before initSdk replay that code. Each failing branch writes it before calling back,
     * which means a later failure overwrites an earlier status.
     */
    private CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    /**
     * Filled from the comma-separated package names in the init file. An empty list means
     * offlineCheck applies no package restriction.
     */
    private List<String> acceptPackageNameList = new ArrayList<>();

    /**
     * Posted on mQNHandler by startBleDeviceDiscovery to end a timed scan. Keeping one instance
     * lets removeCallbacks cancel a pending stop before a new scan starts.
     */
    private Runnable stopAction = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Checks Bluetooth first, then location permission. The first failing check sets checkStatus,
     * calls back and returns false, so callers only need to return.
     */
    private boolean checkBle(QNResultCallback resp) {
        if (!BleUtils.isEnable(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "\u6ca1\u6709\u5f00\u542f\u84dd\u7259");
            return false;
        }
        if (!BleUtils.hasLocationPermission(mContext)) {
            checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650");
            return false;
        }
        return true;
    }

    /**
     * With no current device this reports OK rather than an error. A mac that differs from
     * mCurDevice's fails as an illegal argument. mac must be non-null, since equals is called on
     * it.
     */
    private void disconnectDev(String mac, QNResultCallback resp) {
        if (mCurDevice == null) {
            checkStatus = CheckStatus.OK;
            QNLogUtils.error(TAG, "\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u8fde\u63a5\u8bbe\u5907\u5c31\u8c03\u7528\u65ad\u5f00\u8fde\u63a5");
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (!mac.equals(mCurDevice.getMac())) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "\u8bbe\u7f6e\u65ad\u5f00\u7684\u8bbe\u5907\u4e0d\u662f\u5f53\u524d\u8fde\u63a5\u7684\u8bbe\u5907");
            return;
        }
        // The disconnect is only requested here, as an Intent to ScaleBleService.
        Intent intent = new Intent(mContext, ScaleBleService.class);
        intent.setAction("com.dravanex.ble.ACTION_DISCONNECTED");
        intent.putExtra("com.dravanex.ble.EXTRA_DISCONNECTED_MAC", mac);
        mContext.startService(intent);
        // mCurDevice is cleared and OK reported 200 ms later on the handler, whatever the service
        // does with the request.
        mQNHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurDevice = null;
                checkStatus = CheckStatus.OK;
                resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    /**
     * The singleton keeps only the application context. The first call creates the instance; later
     * calls return it, and their context is not used.
     */
    public static QNBleApi getInstance(Context context) {
        QNBleApiSingletonHolder.init(context.getApplicationContext());
        return QNBleApiSingletonHolder.instance;
    }

    /**
     * Reads the file asynchronously through FileUtils. A null or empty read fails with the
     * first-data-file error; otherwise the text goes to loadFileData. onlineMode is true only when
     * called from onlineCheck, which stops the file from being checked online a second time.
     */
    private void loadDataAndCheck(String firstDataFile, final boolean onlineMode, QNResultCallback resp) {
        if (!FileUtils.isFileValid(mContext, firstDataFile)) {
            QNLogUtils.error(TAG, "initSdk--\u521d\u59cb\u5316\u6587\u4ef6\u5730\u5740\u9519\u8bef,firstDataFilePath:" + firstDataFile);
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        FileUtils.readFile(mContext, firstDataFile, new FileReadListener() {
            @Override
            public void readSuc(String fileData) {
                QNLogUtils.log(TAG, "initSdk--\u521d\u59cb\u5316\u6587\u4ef6\u8bfb\u53d6\u6570\u636e:" + fileData);
                if (fileData == null) {
                    QNLogUtils.error(TAG, "initSdk--\u521d\u59cb\u5316\u6587\u4ef6\u5730\u5740\u9519\u8bef");
                    checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                    resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return;
                }
                if (fileData.isEmpty()) {
                    QNLogUtils.error(TAG, "initSdk--\u521d\u59cb\u5316\u6587\u4ef6\u8bfb\u53d6\u6570\u636e\u5f02\u5e38,\u6570\u636e\u4e3a\u7a7a");
                    checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                    resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return;
                }
                loadFileData(fileData, onlineMode, resp);
            }
        });
    }

    /**
     * Parses the init file and routes to the online or offline check. Any step that fails reports
     * its own status and leaves hasInitSuc untouched.
     */
    private void loadFileData(String fileData, boolean onlineMode, QNResultCallback resp) {
        //文件加密过的
        String decryptFileData = EncryptUtils.decrypt(fileData);
        QNLogUtils.log(TAG, "loadFileData\uff1a" + decryptFileData);
        InitFileData fileDataObj = ConfigJsonConverter.fromJson(decryptFileData);
        if (fileDataObj == null) {
            QNLogUtils.logAndWrite(TAG, "\u89e3\u6790\u51fa\u6765\u7684\u6570\u636e\u5f02\u5e38\uff1a" + decryptFileData);
            checkStatus = CheckStatus.ERROR_INIT_FILE;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        QNLogUtils.log(TAG, "fileData\uff1a" + fileDataObj);
        // mAppId is set by initSdk before this runs, and the comparison here ignores case.
        if (!mAppId.equalsIgnoreCase(fileDataObj.getAppId())) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // This is a substring test on the raw comma-separated string. offlineCheck later does an
        // exact match against the split list.
        if (!TextUtils.isEmpty(fileDataObj.getPackageNames()) && !fileDataObj.getPackageNames().contains(mContext.getPackageName())) {
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        //内存中保存下来
        DataCache.setFileData(fileDataObj);
        //是否需要在线校验
        int needOnlineFlag = fileDataObj.getCheckType();
        // The online route is taken only when the file's check type is 0 and the call is not
        // already in online mode. For example, a first initSdk call with check type 0 goes to
        // onlineCheck, and its re-entry passes onlineMode true, so it falls through to
        // offlineCheck.
        boolean isOnlineCheck = needOnlineFlag == 0 && !onlineMode;
        // The list is rebuilt before either route, so offlineCheck sees only this file's names.
        // For example, "a.b,c.d" becomes ["a.b", "c.d"].
        acceptPackageNameList.clear();
        if (!TextUtils.isEmpty(fileDataObj.getPackageNames())) {
            acceptPackageNameList.addAll(Arrays.asList(fileDataObj.getPackageNames().split(",")));
        }
        if (isOnlineCheck) {
            onlineCheck(mAppId, resp);
            return;
        }
        offlineCheck(mAppId);

        // Only an OK status marks the SDK initialised and starts BleScanService with a default
        // ScanConfig.
        if (checkStatus.equals(CheckStatus.OK)) {
            hasInitSuc = true;
            BleScanService.startService(mContext, ScanConfig.builder().build());
            if (resp == null) return;
        } else {
            hasInitSuc = false;
            if (resp == null) return;
        }
        resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * Resets hasInitSuc first, so a failed re-init leaves the API unusable. It compares appKey
     * exactly against DataCache.appId, and a null appKey gives the app id error. The current
     * package must equal one listed name, unless the list is empty.
     */
    private void offlineCheck(String appKey) {
        hasInitSuc = false;
        CheckStatus status;
        String dataAppId = DataCache.appId;
        if (appKey == null || !appKey.equals(dataAppId)) {
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
        } else {
            status = CheckStatus.OK;
            if (!acceptPackageNameList.isEmpty()) {
                String currentPackageName = mContext.getPackageName();
                boolean match = false;
                for (String pkgName : acceptPackageNameList) {
                    if (pkgName.equals(currentPackageName)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    status = CheckStatus.ERROR_PACKAGE_NAME;
                }
            }

        }
        checkStatus = status;
    }

    private void onlineCheck(final String appId, final QNResultCallback resp) {
        // The default of 0 makes the first call for an app id always count as expired, so it goes
        // to the network.
        long lastInitTime = mQNSpUtils.getLong(appId, 0L);
        if (System.currentTimeMillis() - lastInitTime < ONE_HOUR_MILLS) {
            loadDataAndCheck(FileUtils.getLocalFilePath(mContext), true, resp);
            return;
        }
        // The request result decides between the local cached file and a freshly downloaded one.
        DeviceInfoRequester.request(appId, new DeviceInfoRequester.RequestCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                QNLogUtils.log(TAG, "initSdk--" + throwable.getLocalizedMessage());
                if (!FileUtils.hasLocalFile(mContext)) {
                    checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    QNLogUtils.logAndWrite(TAG, "\u5728\u7ebf\u6a21\u5f0f\uff0c\u8bf7\u6c42\u8bbe\u5907\u4fe1\u606f\u6ca1\u6709\u6210\u529f\u8fc7\uff1binitSdk--" + throwable.toString());
                    return;
                }
                loadDataAndCheck(FileUtils.getLocalFilePath(mContext), true, resp);
            }

            @Override
            public void onSuccess(String data) {
                String decryptData = EncryptUtils.decrypt(data);
                QNLogUtils.log(TAG, "\u8bf7\u6c42\u7ed3\u679c:", decryptData);
                try {
                    JSONObject jsonObject = new JSONObject(decryptData);
                    // "50000" ends with the app id error. "20001" is treated as a failure without
                    // updating the stored time, so the next init retries the request. Any other
                    // code stores the current time before the data is written.
                    String status = jsonObject.getString("code");
                    if (status.equalsIgnoreCase("50000")) {
                        checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                        resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                        return;
                    }
                    if (status.equalsIgnoreCase("20001")) {
                        QNLogUtils.logAndWrite(TAG, "\u8bf7\u6c42\u670d\u52a1\u5668\u6570\u636e\u65f6\uff0c\u670d\u52a1\u5668\u63d0\u793a\u9891\u7e41");
                        this.onFailure(new Throwable("\u8bf7\u6c42\u670d\u52a1\u5668\u6570\u636e\u65f6\uff0c\u670d\u52a1\u5668\u63d0\u793a\u9891\u7e41"));
                        return;
                    } else {
                        //存储本地更新请求record
                        mQNSpUtils.putLong(appId, System.currentTimeMillis());
                    }
                    // The raw response is written, not decryptData, because loadFileData applies
                    // EncryptUtils.decrypt when the file is read back.
                    FileUtils.writeFile(mContext, data, new FileWriteListener() {
                        @Override
                        public void writeSuc(boolean suc) {
                            if (suc) {
                                loadDataAndCheck(FileUtils.getLocalFilePath(mContext), true, resp);
                            } else {
                                QNLogUtils.logAndWrite(TAG, "\u5199\u6587\u4ef6\u5230\u672c\u5730\u65f6\u51fa\u9519");
                                // A failed write goes through onFailure, which still falls back to
                                // a previously written local file if there is one.
                                onFailure(new Throwable("\u5199\u6587\u4ef6\u5230\u672c\u5730\u65f6\u51fa\u9519"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any parsing error, such as bad JSON or a missing code field, takes the same
                    // fallback path as a network failure.
                    e.printStackTrace();
                    QNLogUtils.logAndWrite(TAG, "\u8bf7\u6c42\u5f02\u5e38" + e.getLocalizedMessage() + ";\u8bf7\u6c42\u7ed3\u679c:", decryptData);
                    this.onFailure(new Throwable("\u89e3\u6790\u7f51\u7edc\u6570\u636e\u5f02\u5e38"));
                }
            }
        });
    }

    /**
     * Adapter state and connection broadcasts are delivered to mBleEventReceiver through
     * LocalBroadcastManager.
     */
    private void registerBleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.dravanex.ble.DEVICE_READY");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBleEventReceiver, intentFilter);
    }

    /**
     * Weight, real-time and stored measurement broadcasts go to mDataEventReceiver.
     */
    private void registerDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_GET_STORE_DATA");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDataEventReceiver, intentFilter);
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // Called from stopAction, from stopBleDeviceDiscovery and when the discovery listener is
        // cleared. onStopScan is sent whenever a listener is set, even if no scan was running.
        BleScanService.stopScan(mContext, mDeviceReceiver, SCAN_ID);
        if (mScanStatusListener != null) mScanStatusListener.onStopScan();
    }

    /**
     * Private so that instances come only from the holder. QNHandler's implicit Handler()
     * constructor binds to the calling thread's Looper, so the first getInstance call must run on
     * a thread that has one.
     */
    private QNBleApi(Context context) {
        this.mContext = context.getApplicationContext();
        this.mQNHandler = new QNHandler(context);
        this.mQNSpUtils = SharedPrefStore.getInstance(context.getApplicationContext());
    }

    @Override
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "buildUser--callback==null");
            return null;
        }
        if (!hasInitSuc) {
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (userId == null) {
            QNLogUtils.error(TAG, "buildUser--userId==null");
            checkStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (height < 40 || height > 240) {
            checkStatus = CheckStatus.ERROR_USER_HEIGHT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (gender == null || (!gender.equals("male") && !gender.equals("female"))) {
            QNLogUtils.error(TAG, "buildUser--\u8bbe\u7f6egender\u5f02\u5e38;gender:" + gender);
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        int age = DateUtils.getAge(birthDay);
        if (age < 0) {
            QNLogUtils.error(TAG, "buildUser--\u8bbe\u7f6ebirthDay\u5f02\u5e38;birthDay:" + DateUtils.format(birthDay));
            checkStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (age < 3) {
            QNLogUtils.error(TAG, "buildUser--age<3;birthDay:" + DateUtils.format(birthDay));
            age = 3;
            birthDay = DateUtils.birthdayForAge(age);
        }
        if (age > 80) {
            QNLogUtils.error(TAG, "buildUser--age>80;birthDay:" + DateUtils.format(birthDay));
            age = 80;
            birthDay = DateUtils.birthdayForAge(age);
        }
        return new QNUser().buildUser(userId, height, gender, birthDay);
    }

    @Override
    public void connectDevice(QNBleDevice device, QNUser u, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "connectDevice--callback==null");
            return;
        }
        if (!hasInitSuc) {
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error(TAG, "connectDevice--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (u == null) {
            QNLogUtils.error(TAG, "connectDevice--qnUser==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (mDataEventReceiver == null) {
            QNLogUtils.error(TAG, "connectDevice--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (mBleEventReceiver != null) {
            // The codes 2 and 1 come from the receiver and are labelled connecting and connected
            // by the comments below.
            int cState = mBleEventReceiver.getConnectionState();
            //正在连接
            if (cState == 2) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTING");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            //已经连接
            if (cState == 1) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTED");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            // The previous device is dropped once the receiver reports neither connecting nor
            // connected, so a failure after this point leaves mCurDevice null.
            mCurDevice = null;
        }
        if (!checkBle(resp)) return;
        // A null BleUser is reported as a gender error, matching the log text.
        BleUser bleUser = u.getBleUser(u);
        if (bleUser == null) {
            QNLogUtils.error("QNUser", "connectDevice--qnUser\u4e2d\u7684\u6027\u522b\u8bbe\u7f6e\u5f02\u5e38");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        mCurDevice = device;
        mCurUser = u;

        //设置连接设备
        if (mBleEventReceiver != null) mBleEventReceiver.setDevice(mCurDevice);
        //连接设备和用户信息
        if (mDataEventReceiver != null) {
            mDataEventReceiver.setDevice(mCurDevice);
            mDataEventReceiver.setUser(mCurUser);
        }

        Intent intent = new Intent(mContext, ScaleBleService.class);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mCurDevice.getMac());
        intent.putExtra("com.dravanex.ble.EXTRA_USER", bleUser);
        intent.putExtra("com.dravanex.ble.EXTRA_ALGORITHM", mCurDevice.getMethod());
        // The unit comes from the value startBleDeviceDiscovery saved (default 1). It is mapped
        // through QNUnit.getRealUnit and narrowed to a byte for the service.
        intent.putExtra("com.dravanex.ble.EXTRA_UNIT", (byte) QNUnit.getRealUnit(mQNSpUtils.getInt("sp_weight_unit_value", 1)));
        mContext.startService(intent);
    }

    @Override
    public String convertWeightWithTargetUnit(double weight, int cUnit) {
        return WeightFormatter.format(weight, QNUnit.getRealUnit(cUnit));
    }

    @Override
    public void disconnectDevice(QNBleDevice device, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "disconnectDevice--callback==null");
            return;
        }
        if (!hasInitSuc) {
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (device == null) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "\u8bbe\u7f6e\u65ad\u5f00\u7684\u8bbe\u5907\u4e3aNull");
            return;
        }
        disconnectDev(device.getMac(), resp);
    }

    @Override
    public void disconnectDevice(String mac, QNResultCallback resp) {
        disconnectDev(mac, resp);
    }

    @Override
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener bleConnectionChangeListener) {
        if (bleConnectionChangeListener == null) {
            QNLogUtils.log(TAG, "setBleConnectionChangeListener--listener==null");
            if (mBleEventReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBleEventReceiver);
                mBleEventReceiver = null;
            }
            return;
        }

        if (mCurDevice == null) {
            QNLogUtils.log(TAG, "\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u8fde\u63a5\u8bbe\u5907,\u5c31\u5148\u8bbe\u7f6e\u4e86\u8fde\u63a5\u8bbe\u5907\u7684\u72b6\u6001\u76d1\u542c");
        }
        if (mBleEventReceiver != null) LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBleEventReceiver);
        mBleEventReceiver = new BleEventReceiver(bleConnectionChangeListener, mCurDevice);
        registerBleReceiver();
    }

    @Override
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener deviceDiscoveryListener) {
        if (deviceDiscoveryListener == null) {
            stopScan();
            mDeviceReceiver = null;
            return;
        }
        mScanStatusListener = deviceDiscoveryListener;
        mDeviceReceiver = new DeviceReceiver(deviceDiscoveryListener, mQNConfig);
    }

    @Override
    public void setDataListener(QNDataListener dataListener) {
        if (dataListener == null) {
            QNLogUtils.log(TAG, "setDataListener--listener==null");
            if (mDataEventReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
                mDataEventReceiver = null;
            }
            return;
        }
        if (mCurDevice == null) {
            QNLogUtils.log(TAG, "\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u8fde\u63a5\u8bbe\u5907,\u5c31\u5148\u8bbe\u7f6e\u4e86\u8c03\u7528\u6570\u636e\u76d1\u542c");
        }
        if (mDataEventReceiver != null) LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
        mDataEventReceiver = new DataEventReceiver(mCurDevice, mCurUser, dataListener);
        registerDataReceiver();
    }

    @Override
    public void initSdk(String appId, URI uri, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback\u4e3anull");
            return;
        }
        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId\u4e3anull");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (uri == null) {
            QNLogUtils.error(TAG, "initSdk--uri\u4e3anull");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        mAppId = appId;
        try {
            loadDataAndCheck(new File(uri).getAbsolutePath(), false, resp);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "uri\u5f02\u5e38\uff1a" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    @Override
    public void initSdk(String appId, String initFile, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback\u4e3anull");
            return;
        }
        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId\u4e3anull");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (initFile == null) {
            QNLogUtils.error(TAG, "initSdk--firstDataFile\u4e3anull");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        mAppId = appId;
        loadDataAndCheck(initFile, false, resp);
    }

    @Override
    public void startBleDeviceDiscovery(QNConfig config, QNResultCallback resp) {
        if (resp == null) {
            QNLogUtils.logAndWrite(TAG, "startBleDeviceDiscovery--callback\u4e3anull");
            return;
        }
        if (!hasInitSuc) {
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        if (mScanStatusListener == null || mDeviceReceiver == null) {
            checkStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "startBleDeviceDiscovery--\u4f46\u662f\u6ca1\u6709\u8bbe\u7f6e\u626b\u63cf\u76d1\u542c");
            return;
        }

        if (!checkBle(resp)) return;
        if (config == null) {
            QNLogUtils.log(TAG, "startBleDeviceDiscovery--config\u4e3anull");
            config = new QNConfig();
        }
        mQNConfig = config;
        mQNConfig.save();
        if (mDeviceReceiver != null) mDeviceReceiver.setConfig(mQNConfig);

        // 0 means no automatic stop. Any other value below 3000 ms is raised to 3000: 1500 and -1
        // both become 3000, while 5000 stays 5000.
        int duration = mQNConfig.getDuration();
        if (duration != 0 && duration < 3000) {
            duration = 3000;
        }
        // A stop still pending from an earlier scan is removed so it cannot cut this scan short.
        mQNHandler.removeCallbacks(stopAction);
        if (duration != 0) {
            mQNHandler.postDelayed(stopAction, duration);
        }
        BleScanService.startScan(mContext, mDeviceReceiver, SCAN_ID);
        if (mScanStatusListener != null) mScanStatusListener.onStartScan();
        mQNSpUtils.putInt("sp_weight_unit_value", mQNConfig.getUnit());
        checkStatus = CheckStatus.OK;
        resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    @Override
    public QNConfig getConfig() {
        mQNConfig = new QNConfig().getConfigFromSp();
        return mQNConfig;
    }

    @Override
    public void stopBleDeviceDiscovery(QNResultCallback resp) {
        stopScan();

        if (resp == null) {
            QNLogUtils.log(TAG, "stopBleDeviceDiscovery--callback==null");
        } else {
            resp.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    /**
     * Created on the first init call and kept in a static field for the life of the process.
     */
    private static class QNBleApiSingletonHolder {
        private static QNBleApi instance;

        private static void init(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    /**
     * Holds the context weakly, and handleMessage returns without acting. Runnables posted with
     * post and postDelayed are run through their callback, not handleMessage, so stopAction and
     * the disconnect delay still execute.
     */
    private static class QNHandler extends Handler {

        private final WeakReference<Context> contextWeakReference;

        public QNHandler(Context context) {
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextWeakReference.get();
            if (contextWeakReference == null || context == null) return;
        }
    }
}
