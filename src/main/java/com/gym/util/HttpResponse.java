package com.gym.util;

/**
 * 接口返回的公共部分: result 为业务结果，responseCode 为 HTTP 状态码
 */
public class HttpResponse {

	private int result = 0;
	private int responseCode = 0;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
