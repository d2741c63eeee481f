package com.gym.qr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.gym.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

	private static final int OPAQUE = 0xFF;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private int slideTop;
	private int slideBottom;
	private static final int CORNER_WIDTH = 10;
	private static final int MIDDLE_LINE_WIDTH = 6;
	private static final int MIDDLE_LINE_PADDING = 5;
	private static final int SPEEN_DISTANCE = 5;
	/** 刷新界面的时间 */
	private static final long ANIMATION_DELAY = 10L;
	/**
	 * Static, so it holds the density of the most recently constructed view.
	 */
	private static float density;
	private int ScreenRate;
	private Paint paint;
	boolean isFirst;
	/** 拍照结果图 */
	private Bitmap resultBitmap;

	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().density;
		// Corner arm length is 20 dp converted to pixels, e.g. 60 px at density 3.0, while arm
		// thickness stays a fixed 10 px.
		ScreenRate = (int) (20 * density);

		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 从CameraManager中获得实际的扫描区域
		CameraManager manager = CameraManager.get();

		if (manager == null) {
			return;
		}
		Rect frame = manager.getFramingRect();
		if (frame == null) {
			return;
		}

		// Seeds the laser line at the frame top on the first draw only, because the framing rect
		// is not known until the camera manager has one.
		if (!isFirst) {
			isFirst = true;
			slideTop = frame.top;
			slideBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 画扫描框外面的阴影部分
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
	    // The four mask rectangles tile everything outside the frame; the +1 on bottom and right
	    // treats frame.right and frame.bottom as inside the frame, so the mask starts one pixel
	    // past them.
	    canvas.drawRect(0, 0, width, frame.top, paint);
	    canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
	    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
	    canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		}
		else {
			// 画扫描框边上的角，总共8个部分
			paint.setColor(Color.GREEN);
			// 左上角
			canvas.drawRect(frame.left, frame.top, frame.left + ScreenRate,
					frame.top + CORNER_WIDTH, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH,
					frame.top + ScreenRate, paint);
			// 右上角
			canvas.drawRect(frame.right - ScreenRate, frame.top, frame.right,
					frame.top + CORNER_WIDTH, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right,
					frame.top + ScreenRate, paint);
			// 左下角
			canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left
					+ ScreenRate, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - ScreenRate, frame.left
					+ CORNER_WIDTH, frame.bottom, paint);
			// 右下角
			canvas.drawRect(frame.right - ScreenRate, frame.bottom
					- CORNER_WIDTH, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom
					- ScreenRate, frame.right, frame.bottom, paint);

			// 绘制中间的线,每次刷新界面，中间的线往下移动SPEEN_DISTANCE
			slideTop += SPEEN_DISTANCE;
			// Wraps the laser back to the top once it reaches the bottom edge; with 5 px steps and
			// a 10 ms delay, a 500 px frame is swept in about 100 frames.
			if (slideTop >= frame.bottom) {
				slideTop = frame.top;
			}
			canvas.drawRect(frame.left + MIDDLE_LINE_PADDING, slideTop
					- MIDDLE_LINE_WIDTH / 2, frame.right - MIDDLE_LINE_PADDING,
					slideTop + MIDDLE_LINE_WIDTH / 2, paint);

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// With no new points, the previous set is dropped after one more faded draw, so stale
			// points vanish within two frames.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Swaps in a fresh set before drawing, so points added during this frame go to the
				// next one and the set drawn now becomes the faded "last" set.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(OPAQUE);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), MIDDLE_LINE_WIDTH, paint);
				}
			}
			if (currentLast != null) {
				// Points from the previous frame are drawn at half alpha (0x7F) and with a smaller
				// radius than current points (6 px).
				paint.setAlpha(OPAQUE / 2);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(),
							frame.top + point.getY(), 3.0f, paint);
				}
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}

	/**
	 * Clears any result image so the next draw returns to the live scanning overlay and restarts
	 * the animation loop.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap with the result points highlighted instead of the live
	 * scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/**
	 * Points are only consumed in onDraw while no result bitmap is shown.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
