/*
 * Reads the whole list from one file on every call and rewrites it whole on every change, so each
 * public method is a read-modify-write. The public methods are synchronized on the class, so two
 * changes in one process cannot overwrite each other. IB_BleManager uses it to look up, save and
 * forget the selected device.
 */
package com.calretix.inbodysdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Paired devices kept as a JSON array in the app's files directory, one entry per address.
 */
public class IB_PairedDeviceInfo {

	private static final String FILE_NAME = "ib_paired_devices.json";

	/** The device with this address, or with this name when the key is a device name. */
	public static synchronized IB_BTDeviceInfo getPairedDevice(Context context, String key) {
		for (IB_BTDeviceInfo info : readAll(context)) {
			// The key may be an address or a name; the first entry in file order that matches
			// either is returned.
			if (info.getAddress().equals(key) || info.getName().equals(key)) {
				return info;
			}
		}
		return null;
	}

	/** Adds the device or replaces the entry with the same address. */
	public static synchronized void savePairedDeviceInfoToFile(Context context, IB_BTDeviceInfo device) {
		List<IB_BTDeviceInfo> all = readAll(context);
		// Walks backwards so that removals do not shift entries still to be checked.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getAddress().equals(device.getAddress())) all.remove(i);
		}
		// The new entry goes last, so a re-saved device moves to the end.
		all.add(device);
		writeAll(context, all);
	}

	public static synchronized void removePairedDevice(Context context, String address) {
		List<IB_BTDeviceInfo> all = readAll(context);
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getAddress().equals(address)) all.remove(i);
		}
		writeAll(context, all);
	}

	private static List<IB_BTDeviceInfo> readAll(Context context) {
		List<IB_BTDeviceInfo> list = new ArrayList<>();
		File file = new File(context.getFilesDir(), FILE_NAME);
		// No file yet means no paired devices.
		if (!file.isFile()) return list;
		try (FileInputStream in = new FileInputStream(file)) {
			// The buffer is sized from the file length and filled in a loop, since one read may
			// return fewer bytes.
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				// If the file shrank meanwhile, only the bytes actually read are decoded.
				if (n < 0) break;
				read += n;
			}
			JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing notiType reads as 0.
				list.add(new IB_BTDeviceInfo(obj.getString("name"), obj.getString("address"), obj.optInt("notiType")));
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void writeAll(Context context, List<IB_BTDeviceInfo> list) {
		JSONArray array = new JSONArray();
		try {
			for (IB_BTDeviceInfo info : list) {
				array.put(new JSONObject().put("name", info.getName()).put("address", info.getAddress()).put("notiType", info.getNotiType()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// FileOutputStream truncates the file, so it then holds exactly the new array.
		try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
			out.write(array.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
