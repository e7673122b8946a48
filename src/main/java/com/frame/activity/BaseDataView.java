package com.frame.activity;

/**
 * Data holder of a screen, named by the DataView entry of the activity registry. BaseActivity
 * builds it by reflection through this public constructor, saves it in onPause and releases it in
 * onDestroy.
 */
public abstract class BaseDataView {
	protected BaseActivity activity;

	public BaseDataView(BaseActivity activity) {
		this.activity = activity;
	}

	/** 释放资源 */
	public abstract void release();

	/** 必要时保存数据 */
	public abstract void saveToFile();
}
