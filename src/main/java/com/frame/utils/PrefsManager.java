/*
 * Wraps one private SharedPreferences file, named by PERFERENCE_NAME, with typed getters and
 * setters. Each call reopens the file through the stored Context, so the Context is the only state
 * held. Getters fall back to false, 0 or an empty string when a key is absent. Each put commits
 * synchronously and returns commit's success flag.
 */
package com.frame.utils;

import android.content.Context;

public class PrefsManager {
	private static final String PERFERENCE_NAME = "mTimeMovie";
	private final Context mContext;

	public PrefsManager(Context context) {
		mContext = context;
	}

	/**
	 * 清空所有键值对
	 * 
	 */
	public void clear() {
		// Erases every key in the file, including ones written by other code using the same file
		// name.
		mContext.getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	/**
	 * 检查preference中是否存在以PERFERENCE_NAME为键的值
	 * 
	 */
	public boolean contains() {
		// Checks the file name itself as a key; no caller-supplied key is involved.
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).contains(PERFERENCE_NAME);
	}

	public Boolean getBoolean(String key) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public Float getFloat(String key) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).getFloat(key, 0);
	}

	public int getInt(String key) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).getInt(key, 0);
	}

	public long getLong(String key) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).getLong(key, 0);
	}

	/**
	 * 获取
	 * 
	 */
	public String getString(String key) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 保存
	 * 
	 */
	public boolean putBoolean(String key, boolean value) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public boolean putFloat(String key, Float value) {
		// The Float is unboxed, so a null value throws NullPointerException.
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
	}

	/**
	 * 保存
	 * 
	 */
	public boolean putInt(String key, int value) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public boolean putLong(String key, Long value) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	/**
	 * 保存
	 * 
	 */
	public boolean putString(String key, String value) {
		return mContext.getSharedPreferences(PERFERENCE_NAME,
				Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 删除preference中以PERFERENCE_NAME为键的值
	 * 
	 */
	public void remove() {
		// Removes only the key equal to the file name, matching what contains checks.
		mContext.getSharedPreferences(PERFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().remove(PERFERENCE_NAME).commit();
	}
}
