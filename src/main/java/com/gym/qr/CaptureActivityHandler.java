/*
 * Drives the scan loop: it starts DecodeThread, starts the preview, and keeps asking CameraManager
 * to send frames to the decode thread's handler until a decode succeeds. State PREVIEW keeps
 * frames and autofocus going. SUCCESS stops both once a result is handed to
 * QrActivity.handleDecode, and DONE marks shutdown.
 */
package com.gym.qr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.gym.R;

import java.util.Vector;

/**
 * 扫码界面的消息处理：启动预览与解码线程，成功后把结果交给QrActivity
 */
public final class CaptureActivityHandler extends Handler {

	private final QrActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(QrActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				ViewfinderView viewfinderView = CaptureActivityHandler.this.activity.getViewfinderView();
				if (viewfinderView != null) {
					viewfinderView.addPossibleResultPoint(point);
				}
			}
		});
		decodeThread.start();
		// State starts as SUCCESS because restartPreviewAndDecode acts only in that state, where
		// it switches to PREVIEW.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.auto_focus:
				// 预览中持续自动对焦
				if (state == State.PREVIEW) {
					CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
				}
				break;
			case R.id.decode_succeeded:
				// Leaving PREVIEW stops the autofocus loop, and no new frame is requested here.
				state = State.SUCCESS;
				Bundle bundle = message.getData();
				Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
				activity.handleDecode((Result) message.obj, barcode);
				break;
			case R.id.decode_failed:
				// 没解出来，继续取下一帧
				state = State.PREVIEW;
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
				break;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// join waits for the decode thread to end; an interrupt ends the wait and shutdown
			// goes on.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Results the decode thread posted before quitting are dropped so that none reach the
		// activity after shutdown.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			activity.drawViewfinder();
		}
	}
}
