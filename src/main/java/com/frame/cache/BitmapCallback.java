package com.frame.cache;

import android.graphics.Bitmap;

/**
 * Result of an ImageManager load.
 */
public interface BitmapCallback {
	public void bitmapLoaded(String url, Bitmap bitmap);

	public void loadFailed(String url, Exception ex);
}
