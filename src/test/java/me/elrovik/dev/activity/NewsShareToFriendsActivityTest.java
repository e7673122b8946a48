/*
 * Drives the share screen the way a user reaches it: a news page is built with a delivered news
 * bean, its share button is clicked, and the activity that click started is built by startNext
 * from the support class. The static open and tap helpers are also used by ShareByWebActivityTest,
 * so both classes depend on the grid order checked here: 0 for SMS, 1 for the web share page, 2
 * for the system send sheet. Each tap or close is expected to finish the share screen.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.bean.NewsDetailBean;

@RunWith(RobolectricTestRunner.class)
public class NewsShareToFriendsActivityTest extends AppTestSupport {

	/**
	 * The exact text every share target must receive for news(0): a title, a space, then the news'
	 * share link.
	 */
	static final String CONTENT = "团队如何做代码评审 http://www.app-host.example/share/101.html";

	/** The share screen as the news page's Share button opens it. */
	static NewsShareToFriendsActivity open(NewsDetailBean news) throws Exception {
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, NewsDetailActivityTest.delivered(
				NewsDetailActivity.class, NewsDetailActivity.KEY_NEW_DETAIL_BEAN, news)).setup().get();
		page.findViewById(R.id.ll_news_share_friends).performClick();
		return startNext(page);
	}

	/** Taps the item at the position and returns what the screen started; it closes itself. */
	static Intent tap(NewsShareToFriendsActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.gv_share_to_friends);
		// getView with a null convertView inflates a fresh row, which performItemClick hands to
		// the grid's listener; the position doubles as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Finishing is checked before the started intent is read, so a target that starts
		// something but leaves the screen open still fails here.
		assertTrue(a.isFinishing());
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap sees only
		// the start caused by its own click.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void sharesBySmsWeiboOrTheSystemSheet() throws Exception {
		// Position 0 opens the SMS composer: an ACTION_VIEW intent with the MMS/SMS MIME type and
		// the content in sms_body.
		Intent sms = tap(open(NewsDetailActivityTest.news(0)), 0);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(CONTENT, sms.getStringExtra("sms_body"));

		Intent weibo = tap(open(NewsDetailActivityTest.news(0)), 1);
		assertEquals(ShareByWebActivity.class.getName(), weibo.getComponent().getClassName());
		// The web share URL carries the content run through Uri.encode as its title parameter, so
		// spaces and non-ASCII characters arrive percent-encoded.
		assertEquals("http://share.v.t.qq.com/index.php?c=share&a=index&title=" + Uri.encode(CONTENT),
				weibo.getStringExtra(ShareByWebActivity.KEY_URL));

		Intent sheet = tap(open(NewsDetailActivityTest.news(0)), 2);
		assertEquals(Intent.ACTION_SEND, sheet.getAction());
		assertEquals(CONTENT, sheet.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cancelOrTheMaskCloses() throws Exception {
		NewsShareToFriendsActivity a = open(NewsDetailActivityTest.news(0));
		a.findViewById(R.id.ll_share_to_friends_cancel).performClick();
		assertTrue(a.isFinishing());
		a = open(NewsDetailActivityTest.news(0));
		a.findViewById(R.id.iv_mask).performClick();
		assertTrue(a.isFinishing());
		// After the mask click the screen has finished without starting any other activity.
		assertFalse(shadowOf(a).getNextStartedActivity() != null);
	}
}
