/*
 * Builds the parameter map sent by the base HTTP class. specialHandleParams merges device details
 * and stored ids into the caller's map, serializes the whole map to JSON, stores the IAES encoding
 * of that JSON under "data", and then adds a fixed appId. getCommonParams collects the device
 * fields and, only when the caller gave no "uid", the nonzero ids saved in PrefUtil. getInstance
 * creates one shared instance on first use.
 */
package com.gym.util;

import com.gym.application.IApplication;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp2;

import java.io.InputStream;
import java.util.HashMap;

public class NetHelper3 extends BaseHttpImp2 {
	
	private static NetHelper3 netHelper3;

	public static NetHelper3 getInstance() {
		if (netHelper3 == null) {
			netHelper3 = new NetHelper3();
		}
		return netHelper3;
	}
	
	/**
	 * 返回json字符串
	 */
	@Override
	protected String read2String(InputStream inputStream) throws Exception {
		return super.read2String(inputStream);
	}
	
	/**
	 * 对参数进行特殊处理
	 * AES加密
	 */
	@Override
	public HashMap<String, Object> specialHandleParams(HashMap<String, Object> params) {
		if (params == null) {
			return params;
		}
		// putAll overwrites any caller keys with the same names, such as platform. The uid check
		// keeps a caller-supplied uid from being replaced by the stored one.
		params.putAll(getCommonParams(params.containsKey("uid")));
		String json = JSONHelper.toJSON(params);
		IAES aes = IAES.getInstance();
		// The plain fields stay in the map next to "data". appId is added after serialization, so
		// it is not inside the encoded JSON.
		params.put("data", aes.encode(json));
		
		/**
		 * appid
		 */
		params.put("appId", 10007);
		
		return params;
	}

	/** 统一参数 */
	private HashMap<String, Object> getCommonParams(boolean hasUid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platform", 2);
		params.put("mac", DeviceInfo.getLocalMacAddress(IApplication.getContext()));
		// Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
		params.put("rtime", System.currentTimeMillis() / 1000);
		params.put("version", PkgHelper.getVersionName(IApplication.getContext()));
		params.put("osversion", DeviceInfo.getSystemVersion());
		params.put("brand", DeviceInfo.getBrand());
		params.put("model", DeviceInfo.getModel());

		// Each stored id counts as unset when it is 0, the default PrefUtil returns for a missing
		// key, so zero ids are never sent.
		if (!hasUid) {
			int clubId = PrefUtil.getClubId();
			if (clubId != 0) {
				params.put("club_id", clubId);
			}
			int uid = PrefUtil.getUid();
			if (uid != 0) {
				params.put("uid", uid);
			}

			int branchId = PrefUtil.getBranchId();
			if (branchId != 0) {
				params.put("branch_id", branchId);
			}

			int pid = PrefUtil.getPid();
			if (pid != 0) {
				params.put("pid", pid);
			}
		}

		return params;
	}

}
