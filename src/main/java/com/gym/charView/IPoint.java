package com.gym.charView;

/**
 * 图表上的像素坐标
 */
public class IPoint {
	public float x;
	public float y;

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
