/*
 * Divides, adds and multiplies through BigDecimal with half-up rounding to a fixed number of
 * decimal places, then converts back to double or float. Floating inputs go through
 * Double.toString or Float.toString, so 0.1 is read as the decimal "0.1" rather than its long
 * binary expansion. A zero divisor throws ArithmeticException from BigDecimal.divide.
 */
package com.utils.lib.ss.common;

import java.math.BigDecimal;

/**
 * 精确的加乘除运算(BigDecimal，四舍五入)
 */
public class MathUtil {

	/** 默认除法精度 */
	private static final int DEF_DIV_SCALE = 10;

	public static double divide(double v1, double v2) {
		return divide(v1, v2, DEF_DIV_SCALE);
	}

	public static double divide(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double divide(long v1, long v2, int scale) {
		// BigDecimal.valueOf turns the longs into exact integers, so no string conversion is
		// needed.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static float divideF(double v1, double v2) {
		return (float) divide(v1, v2);
	}

	public static float divideF(float v1, float v2, int scale) {
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		// Float.toString reads the floats by their shortest decimal text, which keeps float noise
		// out of the quotient.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static float multiplyF(float v1, float v2, int scale) {
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		// The product is exact before setScale rounds it: multiplyF(0.1f, 0.2f, 2) gives 0.02.
		return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static float addF(float v1, float v2) {
		return addF(v1, v2, DEF_DIV_SCALE);
	}

	public static float addF(float v1, float v2, int scale) {
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/** 去掉小数部分 */
	public static int double2Integer(double value) {
		// The cast truncates toward zero, so -2.7 gives -2.
		return (int) value;
	}
}
