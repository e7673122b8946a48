/*
 * Loads bitmaps by URL for callers, answering first from an in-memory BitmapCache and otherwise by
 * queueing an ImageRequest on DefaultThreadPool. Each loader looks up its key in the memory cache.
 * On a hit it hands the bitmap to the BitmapCallback, usually by posting to the Handler built with
 * the singleton. On a miss it decodes the downloaded bytes, stores the bitmap in the file cache
 * and the memory cache, then calls the callback. getRequestURL builds the sized key used by the
 * typed loaders, while the untyped getBitmap uses the bare URL.
 */
package com.frame.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.frame.net.BaseRequest;
import com.frame.net.DefaultThreadPool;
import com.frame.net.ImageRequest;
import com.frame.net.RequestCallback;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;

import java.io.ByteArrayOutputStream;

public class ImageManager {

	/**
	 * Category codes passed as the type argument of the typed loaders and getRequestURL; the
	 * values run from -1 to 5.
	 */
	public static final int TYPE_UNKNOW = -1;
	// 电影封面
	public static final int TYPE_MOVIE_COVER = 0;
	// 个人头像
	public static final int TYPE_PERSON_HEAD = 1;
	// 影院封面
	public static final int TYPE_THEATER_COVER = 2;
	// 影院图片
	public static final int TYPE_THEATER_IMAGE = 3;
	// 用户头像
	public static final int TYPE_USER_AVATAR = 4;
	// 海报类型
	public static final int TYPE_POSTER = 5;

	/**
	 * Memory cache shared by all loaders; lookups use the exact key string, so a bare URL and a
	 * sized request URL are separate entries.
	 */
	private BitmapCache cache = null;
	/**
	 * Lazily created single instance, see getInstance.
	 */
	private static ImageManager imgManager = null;

	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that first
	 * calls getInstance; cache-hit callbacks therefore run on that thread, after the loader call
	 * has returned.
	 */
	private final Handler handlerMessage = new Handler();
	/**
	 * Reassigned on every cache miss; each request keeps its own callback through
	 * setRequestCallback, so this field only refers to the latest one.
	 */
	private RequestCallback requestCallback = null;

	private ImageManager() {
		cache = new BitmapCache();
	}

	/**
	 * 从缓存中拿图片
	 * 
	 * @param url
	 *            地址
	 * @return 缓存中的图片，若缓存中没有，则返回null
	 */
	public Bitmap getBitmapFromCache(final String url) {
		// Only consults memory; it starts no download and does not touch the file cache.
		return cache.getBitmap(url);
	}

	/**
	 * 获取一张图片，不管类型
	 * 
	 * @param url
	 *            需要获取图片的地址
	 * @param callback
	 *            回调接口
	 */
	public void getBitmap(final String url, final BitmapCallback callback) {
		// The bare URL is the request URL, the real URL and the memory-cache key, so no size or
		// clip parameters are added.
		final BaseRequest request = new ImageRequest(url, null);
		request.setRealUrl(url);
		request.setUseReferer(true);
		final Bitmap bmp = cache.getBitmap(url);
		if (bmp != null) {

			// Even on a hit the callback is posted rather than called directly, so the caller
			// receives the result asynchronously.
			handlerMessage.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.bitmapLoaded(request.getRealUrl(), bmp);
					}
				}
			});

		} else {
			requestCallback = new RequestCallback() {
				@Override
				public void onFail(final Exception ex) {
					// Failures report the request URL from getUrl, whereas successes below report
					// the real URL set before the request was queued.
					final String url = request.getUrl();
					if (callback != null) {
						callback.loadFailed(url, ex);
					}
				}

				@Override
				public void onSuccess(final Object arg) {
					// Assumes the request delivers its body as a ByteArrayOutputStream; any other
					// type throws ClassCastException here.
					ByteArrayOutputStream bos = (ByteArrayOutputStream) arg;
					byte[] data = bos.toByteArray();

					// decodeByteArray returns null when the bytes are not a decodable image, and
					// that value is passed on to both caches and the callback.
					final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					// 图片存入文件
					CacheManager.getInstance().putFileCache(request.getUrl(), bmp);
					// The file cache is written before the memory cache and both before the
					// callback, so when bitmapLoaded runs, a getBitmapFromCache with the getUrl
					// key can already return this bitmap.
					cache.addCacheBitmap(bmp, request.getUrl());

					if (callback != null) {
						callback.bitmapLoaded(request.getRealUrl(), bmp);
					}
				}

			};

			request.setRequestCallback(requestCallback);
			// Asks the request to deliver onSuccess and onFail through its UI path;
			// getBitmapFromUrlNoUI leaves this out.
			request.setPostUI(true);
			// Connect limit is 10 * 1000 and read limit 300 * 1000 in whatever units these setters
			// take, giving the body read thirty times the connect allowance.
			request.setConnectTimeout(10 * 1000);
			request.setReadTimeout(300 * 1000);
			LogWriter.d("请求网络获取图片:" + request.getUrl());
			// Nothing here cancels or merges requests, so two misses for one URL start two
			// downloads.
			DefaultThreadPool.getInstance().execute(request);
		}
	}

	/**
	 * 从网络获取图片，并直接调回调函数，
	 * 与getBitmapFromUrl方法相比，新增“isPostRunnable”
	 * 
	 * @param url
	 *            地址
	 * @param type
	 *            图片类型
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @param callback
	 *            回调接口
	 * @param isPostRunnable
	 *            是否用post来发送Runnable
	 * 
	 */
	public void getBitmapFromUrlNoUI(final String url, final int type, final int w, final int h, final BitmapCallback callback, boolean isPostRunnable) {
		// The sized URL is both the download target and the cache key, with clip type 4 supplied
		// by the four-argument getRequestURL.
		final String requestURL = getRequestURL(url, type, w, h);

		final BaseRequest request = new ImageRequest(requestURL, null, false);
		request.setRealUrl(url);
		request.setUseReferer(true);
		final Bitmap bmp = cache.getBitmap(requestURL);
		if (bmp != null) {
			// When false the cached bitmap is handed over synchronously on the caller's thread
			// before this method returns.
			if (isPostRunnable) {
				handlerMessage.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.bitmapLoaded(request.getRealUrl(), bmp);
						}
					}
				});
			} else {
				if (callback != null) {
					callback.bitmapLoaded(request.getRealUrl(), bmp);
				}
			}
		} else {

			requestCallback = new RequestCallback() {
				@Override
				public void onFail(final Exception ex) {
					final String url = request.getUrl();
					if (callback != null) {
						callback.loadFailed(url, ex);
					}
				}

				@Override
				public void onSuccess(final Object arg) {
					ByteArrayOutputStream bos = (ByteArrayOutputStream) arg;
					byte[] data = bos.toByteArray();
					final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

					// 图片存入本地文件和内存
					CacheManager.getInstance().putFileCache(request.getUrl(), bmp);
					cache.addCacheBitmap(bmp, request.getUrl());
					if (callback != null) {
						callback.bitmapLoaded(request.getRealUrl(), bmp);
					}
				}
			};

			// setPostUI is not called here, so the callbacks use whatever delivery BaseRequest
			// applies without that flag.
			request.setRequestCallback(requestCallback);
			request.setConnectTimeout(10 * 1000);
			request.setReadTimeout(300 * 1000);
			LogWriter.d("请求网络获取图片:" + request.getUrl());
			DefaultThreadPool.getInstance().execute(request);
		}

	}

	/**
	 * 通过地址获取图片
	 * 
	 * @param url
	 *            地址
	 * @param type
	 *            图片类型
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @param callback
	 *            回调接口
	 */
	public void getBitmapFromUrl(final String url, final int type, final int w, final int h, final BitmapCallback callback) {
		// Clip type 4 is the default, matching the four-argument getRequestURL.
		getBitmapFromUrl(url, type, w, h, callback, 4);
	}

	public void getBitmapFromUrl(final String url, final int type, final int w, final int h, final BitmapCallback callback, final int imgScaleType) {

		// The caller's clip type becomes part of the cache key, so the same URL loaded with clip
		// types 4 and 1 is cached and downloaded twice.
		final String requestURL = getRequestURL(url, type, w, h, imgScaleType);

		final BaseRequest request = new ImageRequest(requestURL, null);
		request.setRealUrl(url);
		request.setUseReferer(true);

		final Bitmap bmp = cache.getBitmap(requestURL);
		if (bmp != null) {
			handlerMessage.post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.bitmapLoaded(request.getRealUrl(), bmp);
					}
				}
			});
		} else {
			requestCallback = new RequestCallback() {
				@Override
				public void onFail(final Exception ex) {
					final String url = request.getUrl();
					if (callback != null) {
						callback.loadFailed(url, ex);
					}
				}

				@Override
				public void onSuccess(final Object arg) {
					ByteArrayOutputStream bos = (ByteArrayOutputStream) arg;
					byte[] data = bos.toByteArray();
					final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					// 图片存入本地文件和内存
					CacheManager.getInstance().putFileCache(request.getUrl(), bmp);
					cache.addCacheBitmap(bmp, request.getUrl());
					if (callback != null) {
						callback.bitmapLoaded(request.getRealUrl(), bmp);
					}
				}
			};

			request.setRequestCallback(requestCallback);
			request.setPostUI(true);
			request.setConnectTimeout(10 * 1000);
			request.setReadTimeout(300 * 1000);
			LogWriter.d("请求网络获取图片:" + request.getUrl());
			DefaultThreadPool.getInstance().execute(request);
		}
	}

	/**
	 * Lazy and unsynchronised; the first call also builds the Handler, so it must run on a thread
	 * that has a Looper.
	 */
	public static ImageManager getInstance() {
		if (imgManager == null) {
			imgManager = new ImageManager();
		}

		return imgManager;
	}

	/**
	 * 根据原地址，获取代理地址
	 * 
	 * @param url
	 *            原地址
	 * @param type
	 *            图片类型
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 */
	public String getRequestURL(final String url, final int type, final int w, final int h) {
		return getRequestURL(url, type, w, h, 4);
	}

	/**
	 * 根据原地址，获取代理地址
	 * 
	 * @param url
	 *            需要获取图片的地址
	 * @param type
	 *            图片类型
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 * @param imgScaleType
	 *            剪切类型
	 */
	public String getRequestURL(final String url, final int type, final int w, final int h, final int imgScaleType) {

		// Parameters are appended with '&', so url is expected to already carry a query string.
		// Example: url "p?id=7", w 120, h 90, clip 4 gives
		// "p?id=7&width=120&height=90&clipType=4".
		String urlStr = url + "&width=" + w + "&height=" + h + "&clipType=" + imgScaleType;

		// With the agent flag on, the whole string is prefixed by FrameConstant.IMAGE_URL, so the
		// original URL becomes a suffix of the proxy address.
		if (FrameConstant.IS_USE_IMAGE_AGENT) {
			urlStr = FrameConstant.IMAGE_URL + urlStr;
		}

		return urlStr;
	}
}
