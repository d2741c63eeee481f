/*
 * Loads, rotates, shrinks and saves bitmaps, and draws QR codes and views into bitmaps.
 * reSizeImages chains these steps. getSuitableBmp2 decodes a screen-sized sample and turns it
 * upright. zoomBitmap then shrinks it into a dp box, only when it is larger, and saveBitmapToFile
 * writes a cache jpg. Each step yields null or an empty list on failure, and the chain stops
 * there.
 */
package com.gym.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.gym.application.IApplication;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BmpUtil {

	/** 按屏幕尺寸采样读取图片，失败返回 null */
	public static Bitmap getSuitableBmp(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxWidth = DeviceInfo.getScreenWith(context);
		int maxHeight = DeviceInfo.getScreenHeight(context);
		int sampleSize = 1;
		// Doubles the sample while one more halving would still reach the screen size, so each
		// decoded side stays under twice the screen. For example, 4000x3000 on a 1080x1920 screen:
		// 4000/2=2000 is at least 1080, giving 2; then 1000 and 750 both fall below, so the image
		// decodes at 2000x1500. An unreadable file leaves outWidth at -1, the loop never runs and
		// the decode returns null.
		while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 同 getSuitableBmp，并按照片的 EXIF 方向转正 */
	public static Bitmap getSuitableBmp2(Context context, String path) {
		Bitmap bitmap = getSuitableBmp(context, path);
		if (bitmap == null) {
			return null;
		}
		int degree = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotations are handled; a read error or any other EXIF value keeps the
			// bitmap as decoded.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter true smooths the rotated pixels; width and height swap for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 等比缩放到 maxWidth x maxHeight 之内 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps both sides inside the box: 2000x1500 into 800x800 gives min(0.4,
		// 0.533)=0.4, so 800x600. A smaller bitmap is enlarged the same way.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 存为缓存目录下的 jpg，返回路径，失败返回 null */
	public static String saveBitmapToFile(Bitmap bitmap) {
		File file = new File(IApplication.getContext().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读取并缩放到 widthDp x heightDp 之内，返回保存后的文件路径 */
	public static List<String> reSizeImages(Context context, String imgPath, int widthDp, int heightDp) {
		// The list holds at most one path and is empty when decoding or saving fails.
		List<String> files = new ArrayList<String>();
		Bitmap bitmap = getSuitableBmp2(context, imgPath);
		if (bitmap == null) {
			return files;
		}
		int maxWidth = DeviceInfo.dip2px(context, widthDp);
		int maxHeight = DeviceInfo.dip2px(context, heightDp);
		// Only oversize bitmaps are zoomed, so small images are saved at their own size.
		if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
			bitmap = zoomBitmap(bitmap, maxWidth, maxHeight);
		}
		String path = saveBitmapToFile(bitmap);
		if (path != null) {
			files.add(path);
		}
		return files;
	}

	public static Bitmap createQRImage(String text, int width, int height) {
		try {
			HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index y*width+x; set modules become opaque black and the rest
					// opaque white.
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把已布局的 view 画成图片 */
	public static Bitmap convertViewToBitmap(View view) {
		// A view that has not been laid out has zero size and yields null instead of an empty
		// bitmap.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
