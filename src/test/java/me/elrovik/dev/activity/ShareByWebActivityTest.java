/*
 * Checks the web share page: what its title bar shows for different extras and the URL its WebView
 * loads. One test reaches the page through the share screen's tap at position 1 and builds the
 * page from the intent that tap produced; the others build it directly with a fixed URL through
 * the local open helper. The page loads its URL after a delay, so each test waits for that load
 * before asserting or ending.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;

@RunWith(RobolectricTestRunner.class)
public class ShareByWebActivityTest extends AppTestSupport {

	@Test
	public void showsTheTitleAndLoadsTheUrlTheShareScreenGave() throws Exception {
		NewsShareToFriendsActivity share = NewsShareToFriendsActivityTest.open(NewsDetailActivityTest.news(0));
		Intent intent = NewsShareToFriendsActivityTest.tap(share, 1);
		ShareByWebActivity a = Robolectric.buildActivity(ShareByWebActivity.class, intent).setup().get();
		assertEquals("分享到腾讯微博", ((TextView) a.findViewById(R.id.share_weibo_tv_title)).getText().toString());
		WebView web = (WebView) a.findViewById(R.id.wv_share_content);
		// The load is posted for later, so the last loaded URL stays null until the scheduler runs
		// it; waitFor polls until it appears.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(intent.getStringExtra(ShareByWebActivity.KEY_URL), shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView never finishes a page by itself, so onPageFinished is called on
		// the page's own client by hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// Lets anything the client posted run before the progress bar is checked.
		idleFor(10);
		assertEquals(View.GONE, a.findViewById(R.id.pb_list).getVisibility());
	}

	@Test
	public void theAppsNameShowsTheLogoAndNoTitleSaysShare() {
		// A title extra equal to the app's own name swaps the text title for the logo.
		ShareByWebActivity a = open(new Intent().putExtra(ShareByWebActivity.KEY_WEBVIEW_TITLE_NAME, "Elrovik资讯"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_logo).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.share_weibo_tv_title).getVisibility());
		a = open(new Intent());
		// With no title extra the title bar falls back to the generic share text.
		assertEquals("分享", ((TextView) a.findViewById(R.id.share_weibo_tv_title)).getText().toString());
		open(new Intent().putExtra(ShareByWebActivity.KEY_NEEDLOGIN, true)); // loads its URL too
	}

	/** Opens the page on a URL and waits for its delayed load, so no load is left for a later test. */
	private static ShareByWebActivity open(Intent intent) {
		ShareByWebActivity a = Robolectric.buildActivity(ShareByWebActivity.class,
				intent.putExtra(ShareByWebActivity.KEY_URL, "http://share.v.t.qq.com/")).setup().get();
		waitFor(() -> shadowOf((WebView) a.findViewById(R.id.wv_share_content)).getLastLoadedUrl() != null);
		return a;
	}
}
