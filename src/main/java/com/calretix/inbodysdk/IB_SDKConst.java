/*
 * Holds the SDK's shared integer codes for results, Bluetooth and connection states, handler
 * messages, delays, notification categories, units and exercise kinds. It also has helpers that
 * store and read a per-device notification type. SetNotiTYPE packs two bytes into one code and
 * saves it on the paired-device record. GetNotiTYPE reads that code back, but returns 0 while the
 * foreground app's package matches one of several tests, or within 7000 ms of the last
 * SetLastRunTime call. The static lastRun timestamp is the only mutable state those calls share.
 */
package com.calretix.inbodysdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.UUID;

public class IB_SDKConst {
	static public final int CONTEXT_NULL = -1;
	static public final int BT_ADAPTER_NULL = -3;
	static public final int BT_NOT_AVAILABLE = -2; 
	static public final int BT_AUTO_TURN_ON = -4;

	/**
	 * IB_ScanManager reports SUCCESS or FAIL as IsSuccess and codes such as NODEVICE or
	 * MULTIDEVICE as ErrorCode. Several values repeat those of the Bluetooth codes above, so a
	 * code has meaning only together with the call that returned it.
	 */
	static public final int TIMEOUT = -1;
	static public final int ABNORMALTIMEOUT = -3;
	static public final int NODEVICETIMEOUT = -9;
	static public final int FAIL	= 0;
	static public final int SUCCESS = 1;
	static public final int TRYAGAIN = -2;
	static public final int NODEVICE = -4;
	static public final int MULTIDEVICE = -5;
	static public final int READY = -6;
	static public final int CANCEL = -7;
	static public final int COMPLETE = -8;
	static public final int WEIGHTCHECK = -10;
	
	public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    // Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    /**
     * Length of one scan pass in IB_ScanManager; each pass ends with a device-count check.
     */
    public static final int SCAN_PERIOD	= 3000; // millisecond
            
    /**
     * STOPSCANN and SCANNING are passed as the stat argument of IB_ScanManager.Close; only
     * STOPSCANN routes to the stop callback. NOTPAIRED and PAIRED share values with CONNECTING and
     * CONNECTED, so compare them only within the same group.
     */
    public static final int IDLE		= 0;
    public static final int SCANNING	= 1;
    public static final int CONNECTED	= 2;
    public static final int CONNECTING	= 3;
    public static final int NOTPAIRED	= 3;
    public static final int PAIRED		= 2;
    public static final int STOPSCANN	= 4;

    public static final int DISCONNECTED= 7;
    public static final int UPGRADING = 5;
    public static final int UPGRADED = 6;
    
 	/**
 	 * Each code is a single bit, so codes can be OR-ed into one 16-bit mask like the one
 	 * SetNotiTYPE stores, e.g. SNS_MAIL | SNS_INBODY = 0x8400.
 	 */
 	public static final int INCOMMING_CALL = 0x2000;
 	public static final int INCOMMING_SMS = 0x1000;
 	public static final int SNS_BODYKEY = 0x4000;
 	public static final int SNS_INBODY = 0x8000;

 	public static final int SEND_DELAY_100ms = 100;
  	public static final int SEND_DELAY_500ms = 500;
  	public static final int SEND_DELAY_1S = 1000;
  	public static final int SEND_DELAY_2S = 2000;
  	public static final int SEND_DELAY_3S = 3000;
  	public static final int SEND_DELAY_15S = 15000;
  	public static final int SEND_DELAY_ANP = 7000;
  	
  	// SNS Code
  	public static final int SNS_CALENDAR = 0x0001;
  	public static final int SNS_TWITTER = 0x0002;
  	public static final int SNS_NAVERBAND = 0x0004;
  	public static final int SNS_WECHAT = 0x0010;
  	public static final int SNS_WHATSAPP = 0x0020;
  	public static final int SNS_FACEBOOK = 0x0040;
  	public static final int SNS_KAKAOTALK = 0x0080;
  	public static final int SNS_MAIL = 0x0400;
  	public static final int SNS_INSTRAGRAM = 0x0800;
  	
  	public static final int ON = 0x0001;
  	public static final int OFF = 0x0000;
  	
  	public static final int KG = 0x0000;
  	public static final int POUND = 0x0001;
  	
  	public static final int NONE	= 0;
  	
  	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
  	
  	public static final int ISDEBUG = 0;
  	public static final String TAG = "IB_BleManager";
  	
  	/**
  	 * Control codes 1 to 6 reuse the same numbers as the exercise ids below (1, 2, 3), so the
  	 * message type must tell which set a value belongs to.
  	 */
  	public static final int ET_Ready = 1;
	public static final int ET_Start = 2;
	public static final int ET_Stop = 6;
	public static final int ET_Count = 3;
	public static final int ET_Pause = 4;
	public static final int ET_Resume = 5;
	
	public static final int ET_BenchPress = 1;
	public static final int ET_Plank = 18;
	public static final int ET_DeadLift = 19;
	public static final int ET_KettleBelling = 2;
	public static final int ET_ShoulderPress = 3;
	public static final int ET_Crunch = 17;
	public static final int ET_JumpingJack = 49;
	public static final int ET_Squat = 33;
	public static final int ET_Lunge = 34;
	public static final int ET_WallSit = 35;
	public static final int ET_HipBridge = 51;
	public static final int ET_Burpee = 50;
	static public final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * code1 becomes the high byte and code2 the low byte. The masks drop sign extension, e.g.
     * code1 = (byte)0x84 shifts to 0xFFFF8400, masks to 0x8400, and with code2 = 0x01 gives
     * 0x8401. Nothing is saved when no paired device is stored for the address.
     */
    public static void SetNotiTYPE(byte code1, byte code2, Context context, String deviceaddress){
    	int code = ((code1 << 8) & 0xFF00) | (code2 & 0xFF);
    	
    	IB_BTDeviceInfo pairedDevice = IB_PairedDeviceInfo.getPairedDevice(context, deviceaddress);
		if(pairedDevice != null) {
			pairedDevice.setNotiType(code);
			IB_PairedDeviceInfo.savePairedDeviceInfoToFile(context, pairedDevice);
		}
    }
    
  	/**
  	 * Returns "" when the ActivityManager is missing or when any exception is thrown, for example
  	 * by an empty task list, so callers treat "" as "unknown".
  	 */
  	private static String getTopAppPackageName(Context context){
		String topPackageName = "";
		try {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// The first in the list of RunningTasks is always the foreground task.
			if (activityManager != null) {
				topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topPackageName;
	}

    /**
     * Returns "" when the package lookup fails or has no name, matching the empty-string
     * convention of getTopAppPackageName.
     */
    private static String getThisAppPackageName(Context context){
    	PackageInfo pinfo;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		if (pinfo.packageName == null)
			return "";
		return pinfo.packageName;
    }
    
    /**
     * Milliseconds since the epoch of the last SetLastRunTime call. At 0 the 7000 ms window below
     * has always passed.
     */
    static private long lastRun = 0;
    
    /**
     * An empty address is replaced by a default key, so callers without an address read the record
     * stored under that key.
     */
    static public int GetNotiTYPE(Context context, String deviceaddress){
    	if("".equals(deviceaddress)) {
    		deviceaddress = "InBodyBand2";
    	}
    	String topPackageName = getTopAppPackageName(context);
    	String appPackageName = getThisAppPackageName(context);
    	// Quiet window: with lastRun = 10000 and now = 15000, the difference of 5000 is below
    	// 7000, so 0 is returned whatever is stored.
    	if(7000 > (Calendar.getInstance().getTimeInMillis() - lastRun)) {
    		return 0x0000;
    	}
    	// Each package test is skipped when the foreground lookup gave "", so an unknown
    	// foreground app falls through to the stored type.
    	if (!"".equals(topPackageName) && topPackageName.equals(appPackageName))
    		return 0x0000;

    	if (!"".equals(topPackageName) && topPackageName.contains("inbody"))
    		return 0x0000;

    	if (!"".equals(topPackageName) && topPackageName.contains("bodykey"))
    		return 0x0000;

		if (!"".equals(topPackageName) && topPackageName.contains("amway"))
			return 0x0000;

		// Returns the stored code of the paired device, or 0 when there is no record.
		if(context != null){
			IB_BTDeviceInfo pairedDevice = IB_PairedDeviceInfo.getPairedDevice(context, deviceaddress);
    		if(pairedDevice != null) {
    			int notitype = pairedDevice.getNotiType();
    			return notitype;
    		}
    	}
		return 0x0000;
    }
    
    /**
     * Starts the 7000 ms window during which GetNotiTYPE returns 0.
     */
    static public void SetLastRunTime() {
    	lastRun = Calendar.getInstance().getTimeInMillis();
    }
}
