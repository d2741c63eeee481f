/*
 * One shared instance holds the context, selected device, profile and link, so an
 * InitSDKWithCallback overload must run before selecting or connecting: without a context
 * adapter() returns null. Public calls do their work on the caller's thread and post JSON results
 * through mainHandler. The socket connect and every write run in order on the single io thread,
 * while a separate thread reads answers and hands each one to dispatch. pending, socket and out
 * are guarded by the instance monitor, which send, flush, closeLink and the connect task share,
 * and every change of state goes through setState.
 */
package com.calretix.inbodysdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * InBody device link over Bluetooth SPP (IB_SDKConst.MY_UUID) to the paired device chosen with
 * SelectDeviceWithCallback. Each request is one JSON line {"Cmd":name, ...}; the device answers
 * with a JSON line carrying the same Cmd, ErrorCode and JsonData, which goes to the callback of that
 * name together with the current BleState. Requests made before the link is up are sent once it is.
 * Callbacks run on the main thread.
 */
public class IB_BleManager {

	/**
	 * Created lazily under the class lock by getInstance.
	 */
	private static IB_BleManager instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One thread runs the connect task and every flush in submission order, so writes never
	 * overlap.
	 */
	private final ExecutorService io = Executors.newSingleThreadExecutor();
	/**
	 * Serialized request lines; the head is removed only after its write succeeds, so a line whose
	 * write throws stays first for the next flush until closeLink clears the queue.
	 */
	private final LinkedList<String> pending = new LinkedList<>();

	private Context context;
	private BLECallback callback;
	private BLENoyiCallback notiCallback;
	private String deviceName;
	private IB_BTDeviceInfo device;
	private JSONObject profile = new JSONObject();
	private BluetoothSocket socket;
	private OutputStream out;
	/**
	 * Read from the caller, io, reader and main threads without the lock, hence volatile.
	 */
	private volatile int state = IB_SDKConst.IDLE;

	public static synchronized IB_BleManager getInstance() {
		if (instance == null) instance = new IB_BleManager();
		return instance;
	}

	public void SetCallback(BLECallback callback) {
		this.callback = callback;
	}

	public void SetNotiCallback(BLENoyiCallback callback) {
		this.notiCallback = callback;
	}

	/** For the notification service: only the device name is known. */
	public void InitSDKWithCallback(String deviceName, Context context) {
		// Keeps the application context, so the long-lived instance holds no Activity.
		this.context = context.getApplicationContext();
		this.deviceName = deviceName;
		// Unlike the other overload, this one leaves profile unchanged and posts no
		// CallbackInitSDK.
		this.device = IB_PairedDeviceInfo.getPairedDevice(this.context, deviceName);
	}

	/**
	 * Keeps the person's profile for measurements. With autoTurnOnBt a switched-off adapter is
	 * turned on and BT_AUTO_TURN_ON is reported.
	 */
	public void InitSDKWithCallback(double height, double weight, int age, String gender, String deviceName, boolean autoTurnOnBt, Context context) {
		int errorCode = IB_SDKConst.SUCCESS;
		if (context == null) {
			errorCode = IB_SDKConst.CONTEXT_NULL;
		} else {
			this.context = context.getApplicationContext();
			this.deviceName = deviceName;
			try {
				// A NaN or infinite height or weight makes JSONObject.put throw, leaving the
				// previous profile in place.
				profile = new JSONObject().put("Height", height).put("Weight", weight).put("Age", age).put("Gender", gender);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BluetoothAdapter adapter = adapter();
			if (adapter == null) {
				errorCode = IB_SDKConst.BT_ADAPTER_NULL;
			} else if (!adapter.isEnabled()) {
				// enable() only starts turning the adapter on, so BT_AUTO_TURN_ON means the
				// request was accepted, not that the adapter is ready yet.
				errorCode = autoTurnOnBt && adapter.enable() ? IB_SDKConst.BT_AUTO_TURN_ON : IB_SDKConst.BT_NOT_AVAILABLE;
			}
		}
		final JSONObject result = result(errorCode, null);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.CallbackInitSDK(result);
			}
		});
	}

	/** Chooses the bonded device whose name starts with deviceName; with save it is remembered. */
	public void SelectDeviceWithCallback(String deviceName, boolean save) {
		this.deviceName = deviceName;
		// Stays NODEVICE when the adapter is off or no bonded name matches.
		int errorCode = IB_SDKConst.NODEVICE;
		BluetoothAdapter adapter = adapter();
		if (adapter == null) {
			errorCode = IB_SDKConst.BT_ADAPTER_NULL;
		} else if (adapter.isEnabled()) {
			BluetoothDevice found = null;
			int count = 0;
			for (BluetoothDevice bonded : adapter.getBondedDevices()) {
				// Prefix match: with "BAND", bonded "BAND-01" and "BAND-02" both count, giving
				// MULTIDEVICE and leaving device unchanged.
				if (bonded.getName() != null && bonded.getName().startsWith(deviceName)) {
					found = bonded;
					count++;
				}
			}
			if (count > 1) {
				errorCode = IB_SDKConst.MULTIDEVICE;
			} else if (found != null) {
				// The stored record is looked up by address so its notiType carries over; 0 when
				// nothing is stored.
				IB_BTDeviceInfo old = IB_PairedDeviceInfo.getPairedDevice(context, found.getAddress());
				device = new IB_BTDeviceInfo(found.getName(), found.getAddress(), old == null ? 0 : old.getNotiType());
				if (save) IB_PairedDeviceInfo.savePairedDeviceInfoToFile(context, device);
				errorCode = IB_SDKConst.SUCCESS;
			}
		}
		// On a failed selection GetDeviceInfo still reports the previously selected device, if
		// any.
		final JSONObject result = result(errorCode, GetDeviceInfo());
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.CallbackSelectDevice(result);
			}
		});
	}

	public void RemoveDeviceWithCallback() {
		int errorCode = IB_SDKConst.NODEVICE;
		if (device != null) {
			// The link is dropped first, which reports IDLE and discards queued requests.
			closeLink(IB_SDKConst.IDLE);
			IB_PairedDeviceInfo.removePairedDevice(context, device.getAddress());
			device = null;
			errorCode = IB_SDKConst.SUCCESS;
		}
		final JSONObject result = result(errorCode, null);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.CallbackRemoveDevice(result);
			}
		});
	}

	public boolean CheckBluetoothState() {
		BluetoothAdapter adapter = adapter();
		return adapter != null && adapter.isEnabled();
	}

	public int GetConnectionState() {
		return state;
	}

	/** The selected device as JSON, or null when none is selected. */
	public String GetDeviceInfo() {
		if (device == null) return null;
		try {
			return new JSONObject().put("DeviceName", device.getName()).put("Address", device.getAddress()).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/** Connects when idle, otherwise drops the link. */
	public void ConnectDisconnectWithCallback() {
		// CONNECTING and CONNECTED both count as up, so a call while connecting cancels that
		// attempt.
		if (state != IB_SDKConst.IDLE && state != IB_SDKConst.DISCONNECTED) {
			closeLink(IB_SDKConst.IDLE);
			return;
		}
		// Covers the notification-service path, where only a device name was given.
		if (device == null && context != null && deviceName != null) {
			device = IB_PairedDeviceInfo.getPairedDevice(context, deviceName);
		}
		BluetoothAdapter adapter = adapter();
		// Nothing to connect to: IDLE is reported and no error code says why.
		if (device == null || adapter == null || !adapter.isEnabled()) {
			setState(IB_SDKConst.IDLE);
			return;
		}
		final BluetoothDevice remote = adapter.getRemoteDevice(device.getAddress());
		setState(IB_SDKConst.CONNECTING);
		io.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking RFCOMM connect, kept off the caller's thread.
					BluetoothSocket s = remote.createRfcommSocketToServiceRecord(IB_SDKConst.MY_UUID);
					s.connect();
					synchronized (IB_BleManager.this) {
						// a toggle while connecting dropped the link: this late socket is closed, not kept
						if (state != IB_SDKConst.CONNECTING) {
							s.close();
							return;
						}
						socket = s;
						out = s.getOutputStream();
					}
					// CONNECTED is set before flushing, so a send that sees CONNECTED also
					// triggers a flush; this flush task runs after the current task returns, and
					// read starts its own thread so io is never blocked by reading.
					setState(IB_SDKConst.CONNECTED);
					flush();
					read(s);
				} catch (IOException e) {
					e.printStackTrace();
					// Any connect failure reports IDLE and drops queued requests.
					closeLink(IB_SDKConst.IDLE);
				}
			}
		});
	}

	/**
	 * Each command method only queues one request line; its answer, if the device sends one,
	 * arrives later in dispatch.
	 */
	public void SetSyncWithCallback() {
		send("SetSync", null);
	}

	public void SetH20WithCallback() {
		// profile is the JSON built by the seven-argument init, or an empty object until then.
		send("SetInBodyH20", profile);
	}

	public void SetInBodyONWithCallback(int unit, int language, int on) {
		send("SetInBodyON", params("Unit", unit, "Language", language, "On", on));
	}

	public void GetBcaDataWithCallback(boolean all) {
		send("GetBcaData", params("All", all));
	}

	public void GetHRDataWithCallback(boolean all) {
		send("GetHRData", params("All", all));
	}

	public void GetActivityDataWithCallback(boolean all) {
		send("GetActivityData", params("All", all));
	}

	public void GetSleepDataWithCallback(boolean all) {
		send("GetSleepData", params("All", all));
	}

	public void StartBandInBodyTestWithCallback(int mode, int unit, boolean showResult, boolean saveResult) {
		send("StartBandInBodyTest", params("Mode", mode, "Unit", unit, "ShowResult", showResult, "SaveResult", saveResult));
	}

	public void StartBandHRTestWithCallback(boolean continuous) {
		send("StartBandHRTest", params("Continuous", continuous));
	}

	public void SetProfileSyncWithCallback() {
		send("SetProfileSync", profile);
	}

	public void SetWaitWithCallback() {
		send("SetWait", null);
	}

	public void SetBand1SettingWithCallback(String setting, int value) {
		send("SetBand1Setting", params("Setting", setting, "Value", value));
	}

	public void SetBand2SettingWithCallback(String setting, int value) {
		send("SetBand2Setting", params("Setting", setting, "Value", value));
	}

	public void SetBandTimeAlarmWithCallback(String alarm, int value) {
		send("SetBandTimeAlarm", params("Alarm", alarm, "Value", value));
	}

	public void SetEZtrainingWithCallback(int mode, int sets, int minutes) {
		send("SetEZtraining", params("Mode", mode, "Sets", sets, "Minutes", minutes));
	}

	public void SendSNS(int type, String title, String text) {
		send("SendSNS", params("Type", type, "Title", title, "Text", text));
	}

	public void SendSMS(String sender, String senderName, String message) {
		send("SendSMS", params("Sender", sender, "SenderName", senderName, "Message", message));
	}

	public void SendIncommingCall(String sender, String senderName) {
		send("SendIncommingCall", params("Sender", sender, "SenderName", senderName));
	}

	private void send(String cmd, JSONObject param) {
		try {
			JSONObject line = new JSONObject().put("Cmd", cmd);
			// Param is left out when null, so SetSync sends {"Cmd":"SetSync"}.
			if (param != null) line.put("Param", param);
			synchronized (this) {
				pending.add(line.toString());
			}
			// When not connected the line waits in pending for the flush done after a successful
			// connect.
			if (state == IB_SDKConst.CONNECTED) flush();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void flush() {
		io.execute(new Runnable() {
			@Override
			public void run() {
				// closeLink waits on this monitor, so it cannot null out or clear pending in the
				// middle of a write loop.
				synchronized (IB_BleManager.this) {
					try {
						while (out != null && !pending.isEmpty()) {
							// peek before writing and poll after: a line leaves the queue only
							// once flush() returned without throwing.
							out.write((pending.peek() + "\n").getBytes(StandardCharsets.UTF_8));
							out.flush();
							pending.poll();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** Reads answer lines until the link ends; a link that ends by itself is reported as DISCONNECTED. */
	private void read(final BluetoothSocket s) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					String line;
					// readLine blocks until a full line arrives and returns null at end of stream;
					// closing the socket ends the loop through an exception.
					while ((line = reader.readLine()) != null) {
						if (!line.trim().isEmpty()) dispatch(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only a link that is still the current one is closed here; after a user
				// disconnect socket is already null, so state stays IDLE instead of becoming
				// DISCONNECTED.
				if (socket == s) closeLink(IB_SDKConst.DISCONNECTED);
			}
		}, "IB_BleManager-read").start();
	}

	private void dispatch(String line) {
		final JSONObject retVal;
		final String cmd;
		try {
			retVal = new JSONObject(line);
			cmd = retVal.getString("Cmd");
			// Lines that are not JSON or lack Cmd are dropped; BleState is overwritten with the
			// local state and ErrorCode defaults to SUCCESS.
			retVal.put("BleState", state);
			if (!retVal.has("ErrorCode")) retVal.put("ErrorCode", IB_SDKConst.SUCCESS);
			// An object or array in JsonData is turned into its JSON text, so callbacks always
			// receive JsonData as a string.
			if (retVal.has("JsonData") && !(retVal.get("JsonData") instanceof String)) {
				retVal.put("JsonData", retVal.get("JsonData").toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				// Read once, so a concurrent SetCallback cannot change the target between the null
				// check and the call.
				BLECallback c = callback;
				if (c == null) return;
				// A Cmd without a case here, such as SendSMS, reaches no callback.
				switch (cmd) {
					case "SetSync": c.CallbackSetSync(retVal); break;
					case "GetBcaData": c.CallbackGetBcaData(retVal); break;
					case "GetHRData": c.CallbackGetHRData(retVal); break;
					case "GetActivityData": c.CallbackGetActivityData(retVal); break;
					case "GetSleepData": c.CallbackGetSleepData(retVal); break;
					case "StartBandInBodyTest": c.CallbackStartBandInBodyTest(retVal); break;
					case "StartBandHRTest": c.CallbackStartBandHRTest(retVal); break;
					case "SetProfileSync": c.CallbackSetProfileSync(retVal); break;
					case "SetWait": c.CallbackSetWait(retVal); break;
					case "SetBand1Setting": c.CallbackSetBand1Setting(retVal); break;
					case "SetBand2Setting": c.CallbackSetBand2Setting(retVal); break;
					case "SetBandTimeAlarm": c.CallbackSetBandTimeAlarm(retVal); break;
					case "SetEZtraining": c.CallbackSetEZtraining(retVal); break;
					case "SetInBodyON": c.CallbackSetInBodyON(retVal); break;
					case "SetInBodyH20": c.CallbackSetInBodyH20(retVal); break;
				}
			}
		});
	}

	private void closeLink(int newState) {
		BluetoothSocket s;
		synchronized (this) {
			s = socket;
			socket = null;
			out = null;
			// Cleared under the lock so a running flush cannot write after the link is gone;
			// queued requests are lost.
			pending.clear();
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reported after the socket is closed, outside the lock.
		setState(newState);
	}

	private void setState(int newState) {
		// Every call posts a notification, even when the value does not change.
		state = newState;
		final JSONObject result = result(IB_SDKConst.SUCCESS, null);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.CallbackConnectDisconnect(result);
				// the notification relays act on the outcome of their connect only (idle or connected)
				if (notiCallback != null && newState != IB_SDKConst.CONNECTING) notiCallback.CallbackNoti(result);
			}
		});
	}

	private JSONObject result(int errorCode, String jsonData) {
		JSONObject obj = new JSONObject();
		try {
			// IsSuccess repeats ErrorCode as 1 or 0: SUCCESS gives 1, anything else 0.
			obj.put("BleState", state).put("ErrorCode", errorCode)
					.put("IsSuccess", errorCode == IB_SDKConst.SUCCESS ? 1 : 0);
			if (jsonData != null) obj.put("JsonData", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static JSONObject params(Object... keyValues) {
		JSONObject obj = new JSONObject();
		try {
			// Reads key/value pairs: params("All", true) gives {"All":true}; a trailing key
			// without a value is ignored.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				// A null value is stored as JSONObject.NULL because put with null would remove the
				// key.
				obj.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private BluetoothAdapter adapter() {
		// Null before either InitSDKWithCallback has set a context.
		if (context == null) return null;
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/**
	 * One method per Cmd that dispatch knows plus four for init, select, remove and link state;
	 * all are invoked on the main thread.
	 */
	public interface BLECallback {
		void CallbackInitSDK(JSONObject retVal);

		void CallbackSelectDevice(JSONObject retVal);

		void CallbackRemoveDevice(JSONObject retVal);

		void CallbackConnectDisconnect(JSONObject retVal);

		void CallbackSetSync(JSONObject retVal);

		void CallbackGetBcaData(JSONObject retVal);

		void CallbackGetHRData(JSONObject retVal);

		void CallbackGetActivityData(JSONObject retVal);

		void CallbackGetSleepData(JSONObject retVal);

		void CallbackStartBandInBodyTest(JSONObject retVal);

		void CallbackStartBandHRTest(JSONObject retVal);

		void CallbackSetProfileSync(JSONObject retVal);

		void CallbackSetWait(JSONObject retVal);

		void CallbackSetBand1Setting(JSONObject retVal);

		void CallbackSetBand2Setting(JSONObject retVal);

		void CallbackSetBandTimeAlarm(JSONObject retVal);

		void CallbackSetEZtraining(JSONObject retVal);

		void CallbackSetInBodyON(JSONObject retVal);

		void CallbackSetInBodyH20(JSONObject retVal);
	}

	/**
	 * Receives the same result as CallbackConnectDisconnect, except for the CONNECTING step.
	 */
	public interface BLENoyiCallback {
		void CallbackNoti(JSONObject jsonObject);
	}
}
