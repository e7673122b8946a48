/*
 * Exercises NewsDetailActivity with intents that have gone through a Parcel as delivery does, so
 * the screen reads the beans back through their Parcelable code rather than receiving the objects
 * built here. news builds a bean with Gson, delivered puts it in an intent and parcels it, and
 * open keeps the controller so that tests can pause and resume the screen, checking SaveUtil
 * afterwards. The WebView is a Robolectric shadow that loads nothing, so tests fake page events by
 * calling the screen's WebViewClient and pushing history entries themselves. They then read the
 * last loaded URL, the dialog state and the view visibilities.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.mid.widgets.RefreshMoreListView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.utils.SaveUtil;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest extends AppTestSupport {

	static final String NEWS_URL = "http://www.app-host.example/news/101.html";

	/** A news of the stand-in's data as a channel list (command 1, 2) carries it; type 0 is normal news. */
	static NewsDetailBean news(int type) {
		// Only type varies between calls, and type 1 is the one the discount test opens.
		return new Gson().fromJson("{newsBean:{id:101,title:'团队如何做代码评审',url:'" + NEWS_URL
				+ "',shareUrl:'http://www.app-host.example/share/101.html',channelName:'团队号',type:" + type
				+ "},authorBean:{id:12,name:'移动开发前线',wxhao:'mobile_frontline',newNum:2,allNum:10}}", NewsDetailBean.class);
	}

	/** The intent as StartActivity.startNewsDetailActivity builds it, parcelled as the system delivers it. */
	static Intent delivered(Class<?> screen, String key, Object bean) {
		// The cast selects the Parcelable overload of putExtra, so the bean must implement
		// Parcelable or the cast throws ClassCastException.
		Intent intent = new Intent().putExtra(key, (Parcelable) bean).setClassName("me.elrovik.dev", screen.getName());
		Parcel parcel = Parcel.obtain();
		// Writing the intent and reading it back from position 0 of the same Parcel gives a
		// separate copy.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Extras are unparcelled on first access, and this class loader lets the bean classes
		// resolve at that point.
		copy.setExtrasClassLoader(NewsDetailBean.class.getClassLoader());
		return copy;
	}

	private ActivityController<NewsDetailActivity> controller;

	/**
	 * Each call replaces the controller field, so later pause and resume calls act on the newest
	 * screen.
	 */
	private NewsDetailActivity open(NewsDetailBean bean) {
		controller = Robolectric.buildActivity(NewsDetailActivity.class,
				delivered(NewsDetailActivity.class, NewsDetailActivity.KEY_NEW_DETAIL_BEAN, bean)).setup();
		return controller.get();
	}

	private static ShadowWebView web(NewsDetailActivity a) {
		return shadowOf((WebView) a.getWindow().getDecorView().findViewById(R.id.mwv_webView));
	}

	private static String text(NewsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensTheNewsPageWithItsLoadingDialog() {
		NewsDetailActivity a = open(news(0));
		assertEquals(NEWS_URL, web(a).getLastLoadedUrl());
		assertEquals("移动开发前线", text(a, R.id.tv_author_name));
		assertEquals("Elrovik资讯 | 团队号", text(a, R.id.tv_nav_bar_top_title));
		// The loading dialog shows on open, and the client's onPageFinished hides it.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The shadow WebView does not load pages, so the test calls the client's callback
		// directly.
		web(a).getWebViewClient().onPageFinished((WebView) a.findViewById(R.id.mwv_webView), NEWS_URL);
		assertFalse(loading.isShowing());
	}

	@Test
	public void favoriteAndSubscribeToggleTheButtonsAndAreStored() {
		NewsDetailActivity a = open(news(0));
		a.findViewById(R.id.ll_favorite).performClick();
		a.findViewById(R.id.ll_subscribe_author).performClick();
		assertEquals("取消", text(a, R.id.tv_favorite));
		assertEquals("取消", text(a, R.id.tv_subscribe_author));
		// SaveUtil is checked only after pause.
		controller.pause();
		// contains compares with equals, and news(0) returns a new instance on every call.
		assertTrue(SaveUtil.getMyFavorite().getFavoriteListItemBeans().contains(news(0)));
		assertTrue(SaveUtil.getMySubscrible().isSubscribled(news(0).getAuthorBean()));

		// The next visit of the page starts from what is stored.
		a = open(news(0));
		assertEquals("取消", text(a, R.id.tv_favorite));
		a.findViewById(R.id.ll_favorite).performClick();
		a.findViewById(R.id.ll_subscribe_author).performClick();
		assertEquals("收藏", text(a, R.id.tv_favorite));
		assertEquals("订阅", text(a, R.id.tv_subscribe_author));
		controller.pause();
		assertTrue(SaveUtil.getMyFavorite().getFavoriteListItemBeans().isEmpty());
		assertFalse(SaveUtil.getMySubscrible().isSubscribled(news(0).getAuthorBean()));
	}

	@Test
	public void authorAndShareOpenTheirScreens() throws Exception {
		NewsDetailActivity a = open(news(0));
		a.findViewById(R.id.ll_author).performClick();
		// startNext builds the author screen from the started intent, and the wait lets its list
		// load finish before the share tap.
		AuthorHomeActivity author = startNext(a);
		assertEquals("移动开发前线", ((AuthorBean) author.getIntent().getParcelableExtra(AuthorHomeActivity.KEY_AUTHOR_BEAN)).getName());
		RefreshMoreListView list = (RefreshMoreListView) author.findViewById(R.id.rmlv_news_List);
		waitFor(() -> !list.isLoadingOrRefreshingState());
		a.findViewById(R.id.ll_news_share_friends).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsShareToFriendsActivity.class.getName(), share.getComponent().getClassName());
		// The share screen receives the same news, compared with equals.
		assertEquals(news(0), share.getParcelableExtra(NewsDetailActivity.KEY_NEW_DETAIL_BEAN));
	}

	@Test
	public void whatTheAuthorsHomeAndItsNewsStoreOutlivesTheNewsPageUnderThem() {
		// The author screen is built on top of the paused news page. Subscribing there and
		// favoriting on a second news page must both show when the first page resumes, and must
		// still be stored after its next pause.
		NewsDetailActivity a = open(news(0));
		a.findViewById(R.id.ll_author).performClick();
		controller.pause();
		AuthorHomeActivity author = Robolectric.buildActivity(AuthorHomeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		author.findViewById(R.id.rl_author_home_author_head_and_add).performClick();
		RefreshMoreListView list = (RefreshMoreListView) author.findViewById(R.id.rmlv_news_List);
		// getAdapter here is the wrapping adapter, whose count also includes header and footer
		// views, so this waits until the loaded rows push it past three.
		waitFor(() -> list.getAdapter().getCount() > 3);
		list.getAdapter().getView(2, null, list).findViewById(R.id.iv_author_home_group_head).performClick();
		ActivityController<NewsDetailActivity> other = Robolectric.buildActivity(NewsDetailActivity.class,
				shadowOf(author).getNextStartedActivity()).setup();
		other.get().findViewById(R.id.ll_favorite).performClick();
		// pause and destroy end the second page before the first one resumes.
		other.pause().destroy();
		// Back on the first news page, which the reader then leaves.
		controller.resume();
		// The resumed page shows the subscription made on the author screen.
		assertEquals("取消", text(a, R.id.tv_subscribe_author));
		controller.pause();
		assertTrue(SaveUtil.getMySubscrible().isSubscribled(news(0).getAuthorBean()));
		// Exactly one favorite is stored, the one made on the second page.
		assertEquals(1, SaveUtil.getMyFavorite().getFavoriteListItemBeans().size());
	}

	@Test
	public void refreshReloadsAndBackGoesBackInThePageThenCloses() {
		NewsDetailActivity a = open(news(0));
		WebView webView = (WebView) a.findViewById(R.id.mwv_webView);
		String link = "http://www.app-host.example/news/102.html";
		// The shadow keeps history only through pushEntryToHistory, so each visited page is pushed
		// by hand.
		web(a).pushEntryToHistory(NEWS_URL);
		web(a).getWebViewClient().onPageFinished(webView, NEWS_URL);
		// The reader follows a link in the page.
		assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		web(a).pushEntryToHistory(link);
		web(a).getWebViewClient().onPageFinished(webView, link);
		// Refresh reloads the current page, which is the followed link, and shows the loading
		// dialog again.
		a.findViewById(R.id.iv_btn_refresh).performClick();
		assertEquals(link, web(a).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The first back goes back in the web history and leaves the screen open, and the second
		// one closes it.
		pressBack(a);
		assertEquals(1, web(a).getGoBackInvocations());
		assertFalse(a.isFinishing());
		pressBack(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedLoadShowsTheErrorPageWhoseRetryReloads() {
		NewsDetailActivity a = open(news(0));
		WebView webView = (WebView) a.findViewById(R.id.mwv_webView);
		View error = a.findViewById(R.id.include_news_detail_errro);
		// The error comes before onPageFinished, as in a failed load, and the finish then shows
		// the error view in place of the scroll view.
		web(a).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", NEWS_URL);
		web(a).getWebViewClient().onPageFinished(webView, NEWS_URL);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sv_scroll_view).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failure the screen runs a javascript: URL in the WebView.
		assertTrue(web(a).getLastLoadedUrl().startsWith("javascript:"));

		// Retry loads the news URL again and reopens the loading dialog, and a clean finish brings
		// the page back.
		error.findViewById(R.id.retry).performClick();
		assertEquals(NEWS_URL, web(a).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		web(a).getWebViewClient().onPageFinished(webView, NEWS_URL);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_scroll_view).getVisibility());
	}

	@Test
	public void aRemovedArticleGivesWayToItsSharePageAndBackThenCloses() throws Exception {
		NewsDetailActivity a = open(news(0));
		WebView webView = (WebView) a.findViewById(R.id.mwv_webView);
		String share = news(0).getNewsBean().getShareUrl();
		web(a).pushEntryToHistory(NEWS_URL);
		web(a).getWebViewClient().onPageFinished(webView, NEWS_URL);
		// The page, told to by the script the page was given, reports its body through the bridge.
		Object app = web(a).getJavascriptInterface("App");
		Method checkRemoved = app.getClass().getMethod("checkRemoved", String.class);
		// From target SDK 17 a page reaches only the bridge's annotated methods.
		assertTrue(checkRemoved.isAnnotationPresent(JavascriptInterface.class)
				&& app.getClass().getMethod("reload").isAnnotationPresent(JavascriptInterface.class));
		// The method is public, but its class may not be, so the reflective call needs access
		// turned on.
		checkRemoved.setAccessible(true);
		// This body contains the removed-content message, so the screen loads the news's share
		// URL, and waitFor runs the main looper until that URL is the last one loaded.
		checkRemoved.invoke(app, "<div class=\"text_area\"><p class=\"global_error_msg warn\">此内容已被删除</p></div>");
		waitFor(() -> share.equals(web(a).getLastLoadedUrl()));
		web(a).pushEntryToHistory(share);
		web(a).getWebViewClient().onPageFinished(webView, share);
		// Back from the share page closes the screen instead of returning to the removed article.
		pressBack(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void discountNewsHidesAuthorFavoriteSubscribeAndTheSplitLineButKeepsShare() {
		// Type 1 must hide all four views.
		NewsDetailActivity a = open(news(1));
		for (int id : new int[] { R.id.ll_author, R.id.v_news_detail_splite_line, R.id.ll_subscribe_author, R.id.ll_favorite }) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
		// isShown also needs every ancestor to be visible, so the share button is really on
		// screen.
		assertTrue(a.findViewById(R.id.ll_news_share_friends).isShown());
	}

	/**
	 * A down and an up are both sent, as a real press delivers them, since the screen's back
	 * handling may act on either.
	 */
	static void pressBack(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
