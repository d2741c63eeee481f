package com.gym.qr;

/**
 * 扫描结果回调接口
 */
public class QrCaptureListener {

	/**
	 * plase Override this method
	 * @param result
	 */
	public void onQrSuccess(String result) {
		
	}
	
	/**
	 * plase Override this method
	 * @param result
	 */
	public void onQrFailed(String result) {
		
	}
}
