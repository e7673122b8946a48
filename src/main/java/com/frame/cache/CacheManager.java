package com.frame.cache;

import com.frame.activity.FrameApplication;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;
import com.frame.utils.Utils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Object cache in files under the app's cache dir (folder FrameConstant.APP_CACHE_DATA_DIR_NAME),
 * with a memory layer over it. Each file holds the expiry time (ms, a long) and then the object as
 * Serializer writes it; its name is the MD5 of the key. Two stores: "normal", emptied by
 * cleanNormalCache(), and "noclean" for data that has to survive it (subscriptions, cookies).
 */
public class CacheManager {
	/** Max age of entries put without one: a week, as for images. */
	private static final long DEFAULT_MAX_AGE = FrameConstant.IMAGE_CACHE_TIME;

	private static CacheManager instance;

	private final File normalDir;
	private final File noCleanDir;
	/**
	 * Memory layer: key is store folder name + "/" + key, value { serialized bytes, expiry time }.
	 * Each get gives a fresh object, as a file read does, so a caller's edits reach the store only
	 * through a put (SaveUtil.addMySubscrible reads, edits and saves).
	 */
	private final HashMap<String, Object[]> memory = new HashMap<String, Object[]>();

	public static synchronized CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	private CacheManager() {
		File root = new File(FrameApplication.getInstance().getCacheDir(), FrameConstant.APP_CACHE_DATA_DIR_NAME);
		normalDir = new File(root, "normal");
		noCleanDir = new File(root, "noclean");
	}

	/** @return the object, or null when missing or expired */
	public Object getFileCache(String key) {
		return get(normalDir, key);
	}

	public void putFileCache(String key, Object obj) {
		put(normalDir, key, obj, DEFAULT_MAX_AGE);
	}

	/** @param maxAge ms */
	public void putFileCache(String key, Object obj, long maxAge) {
		put(normalDir, key, obj, maxAge);
	}

	public Object getFileCacheNoClean(String key) {
		return get(noCleanDir, key);
	}

	public void putFileCacheNoClean(String key, Object obj) {
		put(noCleanDir, key, obj, DEFAULT_MAX_AGE);
	}

	public void putFileCacheNoClean(String key, Object obj, long maxAge) {
		put(noCleanDir, key, obj, maxAge);
	}

	/** Deletes the normal store (files and memory); the noclean store stays. */
	public synchronized void cleanNormalCache() {
		File[] files = normalDir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
		String prefix = normalDir.getName() + "/";
		Iterator<String> keys = memory.keySet().iterator();
		while (keys.hasNext()) {
			if (keys.next().startsWith(prefix))
				keys.remove();
		}
	}

	public synchronized void cleanMemoryCache() {
		memory.clear();
	}

	public void onLowMemory() {
		cleanMemoryCache();
	}

	private synchronized Object get(File dir, String key) {
		String memKey = dir.getName() + "/" + key;
		Object[] entry = memory.get(memKey);
		if (entry == null) {
			File file = new File(dir, Utils.getMd5(key));
			if (!file.exists())
				return null;
			DataInputStream in = null;
			try {
				in = new DataInputStream(new FileInputStream(file));
				long expires = in.readLong();
				byte[] data = new byte[(int) file.length() - 8];
				in.readFully(data);
				entry = new Object[] { data, expires };
			} catch (IOException e) {
				LogWriter.debugError("Read cache error :" + e.toString());
				return null;
			} finally {
				close(in);
			}
			memory.put(memKey, entry);
		}
		if ((Long) entry[1] < System.currentTimeMillis()) {
			memory.remove(memKey);
			new File(dir, Utils.getMd5(key)).delete();
			return null;
		}
		return Serializer.bytesToObj((byte[]) entry[0]);
	}

	/** Objects that Serializer cannot write (null, a recycled bitmap) are not stored. */
	private synchronized void put(File dir, String key, Object obj, long maxAge) {
		byte[] data = Serializer.objToBytes(obj);
		if (data == null)
			return;
		long expires = System.currentTimeMillis() + maxAge;
		dir.mkdirs();
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(new File(dir, Utils.getMd5(key))));
			out.writeLong(expires);
			out.write(data);
		} catch (IOException e) {
			LogWriter.debugError("Write cache error :" + e.toString());
		} finally {
			close(out);
		}
		memory.put(dir.getName() + "/" + key, new Object[] { data, expires });
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				LogWriter.debugError("Close cache file error :" + e.toString());
			}
		}
	}
}
