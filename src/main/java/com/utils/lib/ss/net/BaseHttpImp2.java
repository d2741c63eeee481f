package com.utils.lib.ss.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP POST: 参数经 specialHandleParams 处理后以 JSON 发送，返回 JSON 字符串。
 * 返回的 JSON 对象中带上 HTTP 状态码 responseCode；非200时只返回 {"responseCode":code}；
 * 无网络或连接异常时返回 null。
 */
public class BaseHttpImp2 {

	protected int connectTimeout = 15 * 1000;
	protected int readTimeout = 30 * 1000;

	/** 子类对参数进行特殊处理(加密、公共参数) */
	public HashMap<String, Object> specialHandleParams(HashMap<String, Object> params) {
		return params;
	}

	protected String read2String(InputStream inputStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		inputStream.close();
		return out.toString("UTF-8");
	}

	public String sendRequest(Map<String, Object> params, String url) {
		HttpURLConnection conn = null;
		try {
			String body = JSON.toJSONString(specialHandleParams(new HashMap<String, Object>(params)));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();

			int code = conn.getResponseCode();
			JSONObject json = new JSONObject();
			if (code == HttpURLConnection.HTTP_OK) {
				String result = read2String(conn.getInputStream());
				Object parsed = JSON.parse(result);
				if (!(parsed instanceof JSONObject)) {
					return result;
				}
				json = (JSONObject) parsed;
			}
			json.put("responseCode", code);
			return json.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String sendRequest(Context context, Map<String, Object> params, String url) {
		if (!NetStatus.checkNetWorkStatus(context)) {
			return null;
		}
		return sendRequest(params, url);
	}

	/** 异步请求，结果以 msg.what = what, msg.obj = 返回字符串 发给 handler */
	public void sendRequest(Context context, Map<String, Object> params, Handler handler, int what, String url) {
		sendRequest(context, params, handler, what, new String[]{url});
	}

	/** 依次请求每个地址，每个结果都发给 handler */
	public void sendRequest(final Context context, final Map<String, Object> params, final Handler handler, final int what, final String[] urls) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String url : urls) {
					String result = sendRequest(context, params, url);
					Message msg = handler.obtainMessage(what, result);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
