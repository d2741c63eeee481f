/*
 * Abstract base whose subclasses only supply an int through getIgroup.
 */
package com.gym.base;

/**
 * Group基类
 * - 声明抽象方法
 */
public abstract class IGroup {

	protected abstract int getIgroup();
	
}
