/*
 * Declares one no-argument callback, onShake, for shake notifications.
 */
package com.frame.utils;

/**
 * 监听手机摇晃的接口
 * 
 */
public interface OnShakeListener {
	public void onShake();
}
