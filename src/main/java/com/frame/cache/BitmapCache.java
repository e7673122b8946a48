package com.frame.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * In-memory bitmaps by URL. Soft references let the VM reclaim them when memory runs short.
 */
public class BitmapCache {
	private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	/** @return the bitmap, or null when it was never added or has been reclaimed */
	public synchronized Bitmap getBitmap(String url) {
		SoftReference<Bitmap> ref = bitmaps.get(url);
		return ref != null ? ref.get() : null;
	}

	public synchronized void addCacheBitmap(Bitmap bitmap, String url) {
		bitmaps.put(url, new SoftReference<Bitmap>(bitmap));
	}
}
