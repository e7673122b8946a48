/*
 * Keeps a set of seen long ids, loaded from CacheManager's file cache under one key on first use
 * and held in a static field afterwards. Each add or remove writes the whole set back to the file
 * cache, while contains and getAll read only the copy in memory.
 */
package me.elrovik.dev.utils;

import com.frame.cache.CacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveSeenIdUtil {
	private static Set<Long> allIds = null;

	private static final String KEY_SEEN_ID_DATA = "key_seen_id_data";

	public static Set<Long> getAllIds() {
		if (allIds == null) {
			allIds = (HashSet<Long>) CacheManager.getInstance().getFileCache(KEY_SEEN_ID_DATA);
			if (null == allIds) {
				allIds = new HashSet<Long>();
			}
		}
		return allIds;
	}

	public static void add(long id) {
		allIds = getAllIds();
		allIds.add(id);
		CacheManager.getInstance().putFileCache(KEY_SEEN_ID_DATA, allIds);
	}

	public static void remove(long id) {
		allIds = getAllIds();
		allIds.remove(id);
		CacheManager.getInstance().putFileCache(KEY_SEEN_ID_DATA, allIds);
	}

	public static boolean contains(long id) {
		allIds = getAllIds();
		return allIds.contains(id);
	}

	public static List<Long> getAll() {
		allIds = getAllIds();
		// Returns a new fixed-size list copied from the set, so changes to it never reach the
		// stored ids; its order follows HashSet iteration.
		return allIds.size() > 0 ? Arrays.asList(allIds.toArray(new Long[allIds.size()])) : new ArrayList<Long>();
	}
}
