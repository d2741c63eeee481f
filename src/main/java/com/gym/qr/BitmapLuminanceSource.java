/*
 * Wraps an Android Bitmap as a ZXing LuminanceSource by copying each pixel's low byte into a
 * row-major width*height byte array that getMatrix and getRow read.
 */
package com.gym.qr;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * LuminanceSource backed by the pixels of an Android Bitmap (low byte of each pixel).
 */

public class BitmapLuminanceSource extends LuminanceSource {
	private byte bitmapPixels[];

	protected BitmapLuminanceSource(final Bitmap img) {
		super(img.getWidth(), img.getHeight());

		int[] pixelsTmp = new int[img.getWidth() * img.getHeight()];
		bitmapPixels = new byte[img.getWidth() * img.getHeight()];

		img.getPixels(pixelsTmp, 0, getWidth(), 0, 0, getWidth(), getHeight());

		for (int i = 0; i < pixelsTmp.length; i++) {
			// The cast keeps only the lowest 8 bits of the ARGB int, the blue channel, e.g.
			// 0xFF336699 becomes 0x99.
			bitmapPixels[i] = (byte) pixelsTmp[i];
		}
	}

	/**
	 * bitmapPixels stays null here, so getMatrix returns null.
	 */
	public BitmapLuminanceSource(int width, int height) {
		super(width, height);
	}

	@Override
	public byte[] getMatrix() {
		return bitmapPixels;
	}

	@Override
	public byte[] getRow(final int y, final byte[] row) {
		// Row y starts at offset y*width, e.g. width 640 and y 2 copies bytes 1280 to 1919; row
		// must hold at least width bytes.
		System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
		return row;
	}

}
