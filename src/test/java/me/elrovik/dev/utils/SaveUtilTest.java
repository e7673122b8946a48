/*
 * Checks that SaveUtil cuts a saved news list to 500 entries, reading the list back from its file
 * after the in-memory cache is dropped.
 */
package me.elrovik.dev.utils;

import static org.junit.Assert.assertEquals;

import com.frame.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilTest extends AppTestSupport {

	@Test
	public void aNewsListOverFiveHundredIsSavedCutToFiveHundred() throws Exception {
		NewsListBean list = new NewsListBean();
		for (int i = 0; i < 501; i++) {
			list.getNewsList().add(new NewsDetailBean());
		}
		// 263 is the key the list is stored under; the same key reads it back.
		SaveUtil.saveNewsListBean(list, 263);
		setStatic(CacheManager.class, "instance", null); // read it back from the file
		// 501 saved, 500 back: the one entry over the cap is cut.
		assertEquals(500, SaveUtil.getNewsListBean(263).getNewsList().size());
	}
}
