/*
 * Stores a pixel position and hit-tests touches against a square box around it, not a circle.
 */
package com.gym.charView;

/**
 * 图表上的像素坐标
 */
public class IPoint {
	//点击范围（像素）
	private static final float RANGE = 40;
	public float x;
	public float y;

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	//触摸点(x, y)是否落在该点的点击范围内
	public boolean pointRange(float x, float y) {
		// Both axes must pass. For a point at (100, 100), a touch at (140, 60) hits and a touch at
		// (141, 100) misses.
		return Math.abs(x - this.x) <= RANGE && Math.abs(y - this.y) <= RANGE;
	}
}
