/*
 * Runs a timed Bluetooth scan for a device with a given name and reports one JSON result through a
 * ScanBleCallback. A singleton keeps its scan state in static fields, and StartScanWithCallback
 * resets them and starts the first pass. Each pass lasts SCAN_PERIOD ms. CheckDeviceCount then
 * retries with a shifted RSSI floor, reports the single match, or reports NODEVICE or MULTIDEVICE
 * after seven passes. Matches come from the LE scan callback or, for discovery-based names, from a
 * broadcast receiver, and both paths go through addDevice. Close stops scanning, unregisters the
 * receiver and fires the callback, so SetScanCallback must be called before a scan ends.
 */
package com.calretix.inbodysdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IB_ScanManager {

	private static IB_ScanManager InBodyScanInstance;
	
	private static String m_strDeviceName;
	
	private Context m_Context;
	private static BluetoothAdapter mBluetoothAdapter;
	private DeviceAdapter deviceAdapter;
	private static Handler mHandler;
	/**
	 * Offset of the RSSI floor, which is ScanCnt - 60 dBm. It starts at 0 (floor -60), drops by 7
	 * after each empty pass (-67, -74, ...), and rises by 3 after each pass with several matches.
	 */
	private static int ScanCnt;
	/**
	 * Number of finished passes in the current series; a series ends at the seventh.
	 */
	private static int ScanLoop;
	private static List<BluetoothDevice> deviceList;
	private static Map<String, Integer> devRssiValues;
	/**
	 * For discovery-based names, true means classic discovery is the active method and false means
	 * the LE fallback. Other names always use LE.
	 */
	private static boolean m_bIsFirstScan;

	
	/**
	 * Set at start and cleared only when a stop is reported. After a stop, later Close calls fire
	 * no callback until the next start.
	 */
	private static boolean m_bCondition = false;
	private static boolean m_bReceiverRegistered = false;
	private static ScanBleCallback m_Callback = null;
	
	/**
	 * Main-looper handler, so pass timeouts and CheckDeviceCount run on the main thread.
	 */
	private IB_ScanManager() {
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	class DeviceAdapter extends BaseAdapter {  
		  
	    Context context;  
	    List<BluetoothDevice> devices;  
	    LayoutInflater inflater;  
	    
	    /**
	     * Holds the same list instance as deviceList; addDevice notifies it after each new entry.
	     */
	    public DeviceAdapter(Context context, List<BluetoothDevice> devices) {  
	        this.context = context;  
	        inflater = LayoutInflater.from(context);  
	        this.devices = devices;  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        return devices.size();  
	    }  
	  
	    @Override  
	    public Object getItem(int position) {  
	        return devices.get(position);  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {  
	        return position;  
	    }  
	  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {  
	     
	        return null;  
	    }  
	} 
	
	/**
	 * For the exact-match name, a device is accepted when its RSSI is within [floor, 0] and its
	 * name equals the requested name or one other fixed name. For other names, a device needs the
	 * exact name and an in-range RSSI. A name that contains the substring marker is accepted at
	 * any RSSI when the requested name contains it too.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
		    new BluetoothAdapter.LeScanCallback() {
		        @Override
		        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {  
		        	if(m_strDeviceName.equals("InLabActive")){	
		        		if(rssi >= ScanCnt-60 && rssi <= 0
							&& (m_strDeviceName.equals(device.getName()) || "BM+SR".equals(device.getName()))){
		        			addDevice(device,rssi);
						}
		        	}else{
		        		if((rssi >= ScanCnt-60 && rssi <= 0
								&& m_strDeviceName.equals(device.getName()))
							|| (m_strDeviceName.contains("InBodyH20")
								&& device.getName() != null && device.getName().contains("InBodyH20"))){
		        			addDevice(device,rssi);
						}
		        	}
		        }
		    };

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// A missing RSSI defaults to Short.MIN_VALUE, which is below every floor, so such
				// a device passes only through the substring test.
				short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
				if((rssi >= ScanCnt-60 && rssi <= 0
						&& m_strDeviceName.equals(device.getName()))
					|| (m_strDeviceName.contains("InBodyH20") && device.getName() != null && device.getName().contains("InBodyH20"))){
					addDevice(device,rssi);
				}
			}
		}
	};
	
	public void SetScanCallback(ScanBleCallback callback) {
		m_Callback = callback;
	}
	
	/**
	 * Static IB_ScanManager class instance
	 * @return IB_ScanManager class instance
	 */
	public static IB_ScanManager getInstance() {
		if (InBodyScanInstance == null) {
			synchronized (IB_ScanManager.class) {
				if (InBodyScanInstance == null) {
					InBodyScanInstance = new IB_ScanManager();
				}
			}
		}

		return InBodyScanInstance;
	}
	
	/**
	 * Each call resets the counters, device list and RSSI map, so no result carries over from an
	 * earlier scan.
	 */
	public void StartScanWithCallback(String strDeviceName, Context context, BluetoothAdapter ba){
    	m_strDeviceName = strDeviceName;
    	m_Context =  context;
    	// The receiver is registered only for discovery-based names. Close unregisters it under
    	// the same name test, and only while it is still registered, so calling Close a second time
    	// does not unregister twice.
    	if(m_strDeviceName.contains("InBodyH20") || m_strDeviceName.equals("InLabActive")){
    		m_Context.registerReceiver(mReceiver, makeBluetoothIntentFilter());
    		m_bReceiverRegistered = true;
    	}
    	mBluetoothAdapter = ba;
    	ScanCnt = 0;
    	ScanLoop = 0;
    	m_bIsFirstScan = true;
    	deviceList = new ArrayList<BluetoothDevice>();
    	deviceAdapter = new DeviceAdapter(context, deviceList);
    	devRssiValues = new HashMap<String, Integer>();
    	m_bCondition = true;
    	scanLeDevice(true);

    }

	/**
	 * Removing handler callbacks cancels the pending pass timeout, so CheckDeviceCount cannot run
	 * again after closing. The stop call matches whichever method the current pass started with.
	 */
	private void Close(JSONObject result, int stat) {
		mHandler.removeCallbacksAndMessages(null);
		if(!(m_strDeviceName.contains("InBodyH20") || m_strDeviceName.equals("InLabActive"))){
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}else{
			if(m_bIsFirstScan){
				mBluetoothAdapter.cancelDiscovery();
			}else{
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
			if(m_bReceiverRegistered){
				m_Context.unregisterReceiver(mReceiver);
				m_bReceiverRegistered = false;
			}
		}

		// STOPSCANN goes to the stop callback and clears the flag. Any other stat sends the
		// success or error result to the start callback.
		if (m_bCondition && IB_SDKConst.STOPSCANN == stat) {
			m_bCondition = false;
			m_Callback.CallbackStopScan(result);
		} else if(m_bCondition) {
			m_Callback.CallbackStartScan(result);
		}
	}
	
	public void StopScanWithCallback() {

		JSONObject result = new JSONObject();

		try {
			result.put("IsSuccess", IB_SDKConst.SUCCESS);
			result.put("ErrorCode", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Close(result, IB_SDKConst.STOPSCANN);
	}

	/**
	 * Devices are deduplicated by address. The RSSI map is updated on every sighting, but the list
	 * grows only with new addresses.
	 */
	private void addDevice(BluetoothDevice device, int rssi) {
		boolean deviceFound = false;

		for (BluetoothDevice listDev : deviceList) {
			if (listDev.getAddress().equals(device.getAddress())) {
				deviceFound = true;
				break;
			}
		}
		devRssiValues.put(device.getAddress(), rssi);
		if(!deviceFound){
			deviceList.add(device);
			deviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With zero matches, the floor drops by 7 and passes repeat until ScanLoop reaches 7. For a
	 * substring-matched name still in discovery mode, the counters then reset and a second series
	 * of up to 7 passes runs with LE. With several matches, the floor rises by 3 so weaker devices
	 * drop out. Exactly one match is reported as success.
	 */
	private void CheckDeviceCount(){

		if(deviceList.size() < 1){
			ScanCnt -= 7;
			if(7 > ++ScanLoop){
				scanLeDevice(true);
			}
			else{
				JSONObject result = new JSONObject();
				try {
					result.put("IsSuccess", IB_SDKConst.FAIL);
					result.put("ErrorCode", IB_SDKConst.NODEVICE);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(m_bIsFirstScan && m_strDeviceName.contains("InBodyH20")){
					ScanCnt = 0;
					ScanLoop = 0;
					m_bIsFirstScan = false;
					scanLeDevice(true);
				}
				else{
					Close(result, IB_SDKConst.NODEVICE);
				}
			}
		}
		else if(deviceList.size() > 1){
			ScanCnt += 3;

			if(7 > ++ScanLoop){
				// Clearing the list makes the next pass count only devices above the raised floor.
				// The RSSI map is not cleared.
				deviceList.clear();
				scanLeDevice(true);
			}
			else{
				JSONObject result = new JSONObject();
				try {
					result.put("IsSuccess", IB_SDKConst.FAIL);
					result.put("ErrorCode", IB_SDKConst.MULTIDEVICE);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Close(result, IB_SDKConst.MULTIDEVICE);
			}
		}
		else{
			SelectDevice(true);
		}
	}
	/**
	 * Reports the address and name of the only device. The SCANNING stat makes Close use the start
	 * callback.
	 */
	private void SelectDevice(boolean select) {
		
    	if(select){
    		JSONObject result = new JSONObject();
    		try {
				result.put("IsSuccess", IB_SDKConst.SUCCESS);
				result.put("ErrorCode", 0);
				result.put("EXTRA_DEVICE", deviceList.get(0).getAddress());
				result.put("EXTRA_NAME", deviceList.get(0).getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}


			Close(result, IB_SDKConst.SCANNING);
    	}
	}
	
	 /**
	  * With enable set, the method schedules a stop and CheckDeviceCount after SCAN_PERIOD, then
	  * starts the pass. Without enable, it stops at once and evaluates immediately.
	  */
	 private void scanLeDevice(final boolean enable) {
		   if (enable) {
	            // Stops scanning after a pre-defined scan period.
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                	if(!(m_strDeviceName.contains("InBodyH20") || m_strDeviceName.equals("InLabActive"))){
	                		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	                	}else{
	                		if(m_bIsFirstScan){
	                			mBluetoothAdapter.cancelDiscovery();
	                		}else{
	                			mBluetoothAdapter.stopLeScan(mLeScanCallback);
	                		}
	                	}
	                	CheckDeviceCount();
	                }
	            }, IB_SDKConst.SCAN_PERIOD);

	            // Discovery-based names use classic discovery while m_bIsFirstScan is true. Only
	            // CheckDeviceCount clears that flag, and only for substring-matched names, so the
	            // exact-match name keeps using discovery on every pass.
	            if(m_bIsFirstScan || !m_strDeviceName.contains("InBodyH20")){
	            	if(m_strDeviceName.contains("InBodyH20") || m_strDeviceName.equals("InLabActive")){
	            		mBluetoothAdapter.startDiscovery();
	            	}else{
	            		mBluetoothAdapter.startLeScan(mLeScanCallback);
					}
	            }
	            else{
					mBluetoothAdapter.startLeScan(mLeScanCallback);
	            }
		   }
		   else {
		       if(!(m_strDeviceName.contains("InBodyH20") || m_strDeviceName.equals("InLabActive"))){
		           mBluetoothAdapter.stopLeScan(mLeScanCallback);
		       }else{
		           if(m_bIsFirstScan){
		               mBluetoothAdapter.cancelDiscovery();
		           }else{
		               mBluetoothAdapter.stopLeScan(mLeScanCallback);
		           }
		       }
		            
		       CheckDeviceCount();
		   }
	    }
	 
	    public interface ScanBleCallback{
	    	public void CallbackStartScan(JSONObject result);
	    	public void CallbackStopScan(JSONObject result);
	    }
 
	   /**
	    * Creates the intent filter the discovery broadcast receiver listens to
	    * @return Bluetooth discovery intent filter
	    */
	   private static IntentFilter makeBluetoothIntentFilter() {
		   final IntentFilter intentFilter = new IntentFilter();
		   intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		   intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		   intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		   return intentFilter;
	   }
}
