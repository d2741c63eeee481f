/*
 * Runs the back camera for portrait barcode scanning as a singleton that init creates and get
 * returns. openDriver opens the camera and picks the preview size, and startPreview and
 * stopPreview bracket the preview. While the preview runs, requestPreviewFrame and
 * requestAutoFocus each arm a one-shot callback that posts a single message to the given Handler.
 * getFramingRect places the scan square on screen, and getFramingRectInPreview maps it into
 * preview coordinates, which buildLuminanceSource uses to crop frames.
 */
package com.gym.qr;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机、预览、自动对焦，并给出扫描框位置（竖屏）
 */
public final class CameraManager {

	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MAX_FRAME_WIDTH = 720;
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private static CameraManager cameraManager;

	private final Point screenResolution;
	private Point cameraResolution;
	private Camera camera;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;

	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Only the first frame after a request is posted, with preview width and height in
			// arg1 and arg2 and the bytes as obj. Clearing the handler means each further frame
			// needs a new requestPreviewFrame.
			if (previewHandler != null) {
				previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				previewHandler = null;
			}
		}
	};

	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (autoFocusHandler != null) {
				// The focus result is posted 1500 ms later. This spaces out the loop that
				// CaptureActivityHandler keeps going by calling requestAutoFocus again.
				autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
				autoFocusHandler = null;
			}
		}
	};

	/**
	 * Only the first call creates the instance, so the screen size is fixed at that point; get
	 * returns null before init.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when there is no back camera, and that case is reported as
			// an IOException.
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			// 竖屏时预览宽高与屏幕相反
			Camera.Size size = findBestPreviewSize(parameters, screenResolution.y, screenResolution.x);
			parameters.setPreviewSize(size.width, size.height);
			camera.setParameters(parameters);
			camera.setDisplayOrientation(90);
			cameraResolution = new Point(size.width, size.height);
		}
	}

	/**
	 * Picks the supported size with the smallest sum of width and height differences, and ties
	 * keep the earlier size. For a 1920x1080 target, 1280x720 differs by 1000 and 1920x1088 by 8,
	 * so 1920x1088 wins.
	 */
	private static Camera.Size findBestPreviewSize(Camera.Parameters parameters, int width, int height) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size best = parameters.getPreviewSize();
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = size;
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// The preview rectangle depends on the camera resolution, so it is dropped here.
			// framingRect depends only on the screen and is kept.
			framingRectInPreview = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Dropping both handlers stops a callback that is still pending from posting after the
			// preview stops.
			previewHandler = null;
			autoFocusHandler = null;
			previewing = false;
		}
	}

	//取下一帧预览交给handler
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = message;
			camera.autoFocus(autoFocusCallback);
		}
	}

	//屏幕上的扫描框，居中的正方形
	public Rect getFramingRect() {
		if (framingRect == null) {
			// The width is three quarters of the screen width, clamped to 240..720. For example, a
			// 1080 wide screen gives 810, which is clamped to 720 and placed at left 180, or at
			// top 600 on a 1920 high screen.
			int width = screenResolution.x * 3 / 4;
			if (width < MIN_FRAME_WIDTH) {
				width = MIN_FRAME_WIDTH;
			} else if (width > MAX_FRAME_WIDTH) {
				width = MAX_FRAME_WIDTH;
			}
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - width) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
		}
		return framingRect;
	}

	//扫描框换算到（旋转后的）预览帧坐标
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			// The preview is rotated against the screen, so x scales by preview height over screen
			// width and y by preview width over screen height. With a 1280x720 preview, the rect
			// 180,600,900,1320 becomes 120,400,600,880.
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
	}
}
