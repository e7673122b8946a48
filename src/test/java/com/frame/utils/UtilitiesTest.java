/*
 * Pins edge-case behaviour of the frame utilities with literal inputs and expected outputs. It
 * covers DateUtil parsing and formatting, TextUtil numbers, lengths and patterns, ConvertHelper
 * fallbacks, ConfigLoader image size choice and PrefsManager's shared store. Tests that change the
 * default time zone restore it in finally, so later tests run in the original zone.
 */
package com.frame.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.frame.net.ImageInfoData;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the utilities state, at their edges. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void dateUtil() throws Exception {
		// 86400 seconds is exactly one day after the epoch, hence the second of January.
		assertEquals("1970-01-02", DateUtil.getDate(86400L)); // seconds, read in GMT
		assertEquals("2014年06月05日", DateUtil.formatDate("2014-06-05"));
		// A date without its day part gives an empty string rather than throwing.
		assertEquals("", DateUtil.formatDate("2014-06"));
		assertEquals("2014年6月5日", DateUtil.formatDateExceptZero("2014-06-05"));
		assertEquals("01月02日", DateUtil.gethaslineDayDesc("2014-1-2"));
		assertEquals("01月", DateUtil.getDayDescNormal("201401"));
		assertEquals("2014-06-05", DateUtil.getDateString("2014-06-05 15:41:51"));
		assertEquals("", DateUtil.getDateString("   "));
		// The month and day lose their leading zeros and the seconds are dropped.
		assertEquals("6-5 12:41", DateUtil.getDateFormatStr("2014-06-05 12:41:51"));
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			assertEquals("1970-01-01 00:00", DateUtil.getDateString("yyyy-MM-dd HH:mm", 0)); // in GMT
			assertEquals("Asia/Shanghai", TimeZone.getDefault().getID()); // the process's zone stays
		} finally {
			TimeZone.setDefault(zone);
		}
		// The expected 5 is 28800005 ms minus eight hours of milliseconds, measured from a start
		// of 0.
		assertEquals(5, DateUtil.getPayEndTime(0, 8 * 3600 * 1000 + 5));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Crosses a month end: February 1 follows January 31, while February 2 does not.
		assertTrue(DateUtil.isTomorrow(f.parse("2014-02-01 12:00"), f.parse("2014-01-31 12:00")));
		assertFalse(DateUtil.isTomorrow(f.parse("2014-02-02 12:00"), f.parse("2014-01-31 12:00")));
	}

	@Test
	public void textUtil() {
		assertEquals("1,234.50", TextUtil.formatPrice(1234.5));
		assertArrayEquals(new String[] { "8", ".3" }, TextUtil.formatRatingScore(8.3));
		// 8.35 gives .4, so a 5 in the second decimal rounds up.
		assertArrayEquals(new String[] { "8", ".4" }, TextUtil.formatRatingScore(8.35));
		assertArrayEquals(new String[] { "7", ".0" }, TextUtil.formatRatingScore(7));
		// A rounded-up 9 carries; with two integer digits the rounding digit moves along.
		assertArrayEquals(new String[] { "9", ".0" }, TextUtil.formatRatingScore(8.96));
		assertArrayEquals(new String[] { "10", ".3" }, TextUtil.formatRatingScore(10.27));
		assertArrayEquals(new String[] { "10", ".5" }, TextUtil.formatRatingScore(10.5));
		assertEquals("7.5", TextUtil.getRating("7.46"));
		// A zero rating and a blank string both give null, not an empty string.
		assertNull(TextUtil.getRating("0"));
		assertNull(TextUtil.getRating(" "));
		// "ab中" and "a中" both count 2, so the result is not the plain char count.
		assertEquals(2, TextUtil.getTextLength("ab中"));
		assertEquals(2, TextUtil.getTextLength("a中"));
		assertTrue(TextUtil.isMobileNO("13812345678"));
		// A second digit 2 or a twelfth digit is rejected; eleven digits starting 13 pass.
		assertFalse(TextUtil.isMobileNO("12812345678"));
		assertFalse(TextUtil.isMobileNO("138123456789"));
		// The address is found inside surrounding text, so isEmail searches rather than matching
		// the whole string.
		assertTrue(TextUtil.isEmail("write to a.b@mail.example.com today"));
		assertEquals("+a+b+", TextUtil.replace("-a-b-", "-", "+"));
		assertEquals("abc def", TextUtil.splitString("abcdef", 3, "\n"));
		assertTrue(TextUtil.stringIsNull("  "));
	}

	@Test
	public void convertHelper() {
		// A blank string falls back to the default, while a non-blank one keeps its spaces
		// untrimmed.
		assertEquals("d", ConvertHelper.toString((Object) "  ", "d"));
		assertEquals(" x ", ConvertHelper.toString((Object) " x ", "d"));
		assertEquals("", ConvertHelper.toString(0));
		// Null or unparsable input gives the default, or 0 when none is passed.
		assertEquals(0, ConvertHelper.toInt((String) null));
		assertEquals(7, ConvertHelper.toInt("x", 7));
		assertEquals(4, ConvertHelper.toInt((Object) null, 4));
		assertEquals(2.5, ConvertHelper.toDouble("x", 2.5), 0);
		assertEquals("06/05", ConvertHelper.toDateFormat("2014-06-05", "yyyy-MM-dd", "MM/dd"));
		// A string that does not fit the input pattern gives an empty string.
		assertEquals("", ConvertHelper.toDateFormat("June", "yyyy-MM-dd", "MM/dd"));
		assertEquals("2014-06-05", ConvertHelper.toDate(ConvertHelper.toDate("2014-06-05", "yyyy-MM-dd"), "yyyy-MM-dd"));
	}

	@Test
	public void imageConfigPicksTheClosestSizeOfTheType() {
		// For type 0 a 720x1280 request maps to 300x400, the size of that type closest to it.
		assertSize(300, 400, ConfigLoader.getImageConfig(0, 720, 1280));
		assertSize(480, 720, ConfigLoader.getImageConfig(5, 480, 800));
		assertSize(50, 50, ConfigLoader.getImageConfig(1, 75, 75)); // a tie keeps the first
		// An unknown type gives a zero-sized ImageInfoData rather than null.
		assertSize(0, 0, ConfigLoader.getImageConfig(9, 720, 1280));
	}

	static void assertSize(int w, int h, ImageInfoData d) {
		// One combined "w x h" string lets a single failure message show both dimensions.
		assertEquals(w + "x" + h, d.getImgWidth() + "x" + d.getImgHight());
	}

	@Test
	public void prefsManagerSharesOneStore() {
		PrefsManager a = new PrefsManager(RuntimeEnvironment.getApplication());
		PrefsManager b = new PrefsManager(RuntimeEnvironment.getApplication());
		// Missing keys read as false and as an empty string.
		assertFalse(b.getBoolean("k"));
		assertEquals("", b.getString("k"));
		a.putInt("k", 3);
		a.putString("mTimeMovie", "x");
		assertEquals(3, b.getInt("k"));
		// contains() with no key checks the entry named after the file, so the mTimeMovie put is
		// what makes it true.
		assertTrue(b.contains());
		b.remove(); // only the entry named after the file
		// A removal made through b is seen through a, so both instances share one store.
		assertFalse(a.contains());
		assertEquals(3, a.getInt("k"));
		b.clear();
		// clear empties every key, so k reads back as the int default 0.
		assertEquals(0, a.getInt("k"));
	}
}
