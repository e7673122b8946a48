package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.mid.widgets.RefreshMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.SubscribleListItemBean;
import me.elrovik.dev.utils.SaveUtil;
import stub.newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorHomeActivityTest extends AppTestSupport {

	/** Author 12 of the stand-in's data, as a subscription stored before its counts were known. */
	static AuthorBean author() {
		return new Gson().fromJson("{id:12,name:'移动开发前线',wxhao:'mobile_frontline',summary:'每天推送移动开发的团队实践与工具。'}", AuthorBean.class);
	}

	private ActivityController<AuthorHomeActivity> home;
	private AuthorHomeActivity a;
	private RefreshMoreListView list;

	private ListAdapter rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private View row(int i) {
		return rows().getView(i, null, list);
	}

	private void open() {
		Intent intent = NewsDetailActivityTest.delivered(AuthorHomeActivity.class, AuthorHomeActivity.KEY_AUTHOR_BEAN, author());
		home = Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup();
		a = home.get();
		list = (RefreshMoreListView) a.findViewById(R.id.rmlv_news_List);
		waitFor(() -> !list.isLoadingOrRefreshingState());
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsCountsSummaryHeaderNewsAndGroupsAndOpensANews() throws Exception {
		open();
		assertEquals("2新/10", text(a.getWindow().getDecorView(), R.id.tv_author_home_author_new_info));
		View summary = a.findViewById(R.id.tv_author_home_author_summary);
		assertEquals(View.GONE, summary.getVisibility());
		a.findViewById(R.id.tv_author_home_switch_author_summary).performClick();
		assertEquals(View.VISIBLE, summary.getVisibility());
		assertEquals("移动开发前线\n微信号： mobile_frontline\n\n介绍： 每天推送移动开发的团队实践与工具。", ((TextView) summary).getText().toString());
		a.findViewById(R.id.tv_author_home_switch_author_summary).performClick();
		assertEquals(View.GONE, summary.getVisibility());

		// Header news: the author's three newest; a tap opens the one shown.
		ViewPager header = (ViewPager) a.findViewById(R.id.vp_list_head_bottom);
		assertEquals(3, header.getAdapter().getCount());
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		header.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(122, opened().getNewsBean().getId());

		// The newest group first, its news in posting order: 121 is the head, 122 the row below.
		View group = row(0);
		assertEquals("团队技术债清单", text(group, R.id.tv_author_home_group_head));
		assertEquals("移动端网络请求封装", text(group, R.id.tv_author_home_group_item));
		group.findViewById(R.id.iv_author_home_group_head).performClick();
		NewsDetailBean bean = opened();
		assertEquals(121, bean.getNewsBean().getId());
		assertEquals("移动开发前线", bean.getAuthorBean().getName());
	}

	/** The news of the news page the author's home started, which has loaded its URL. */
	private NewsDetailBean opened() throws Exception {
		NewsDetailActivity news = startNext(a);
		NewsDetailBean bean = news.getIntent().getParcelableExtra(NewsDetailActivity.KEY_NEW_DETAIL_BEAN);
		assertEquals(bean.getNewsBean().getUrl(), shadowOf((WebView) news.findViewById(R.id.mwv_webView)).getLastLoadedUrl());
		return bean;
	}

	/** The reader scrolls to the list's end, which asks for the next page; waits for its answer. */
	private void scrollToEnd() {
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		waitFor(() -> !list.isLoadingOrRefreshingState());
	}

	@Test
	public void groupsArePagedByPostTimeUntilNoMore() {
		open();
		assertEquals(3, rows().getCount());
		scrollToEnd();
		// The page before the last group's post time: the author's first update.
		assertEquals(4, rows().getCount());
		assertEquals("团队如何做代码评审", text(row(3), R.id.tv_author_home_group_head));
		scrollToEnd();
		assertEquals(4, rows().getCount());
		assertEquals("没有更多了", text(list, R.id.tv_footer));

		// Refresh starts again from the first page.
		a.findViewById(R.id.iv_btn_refresh).performClick();
		waitFor(() -> !list.isLoadingOrRefreshingState());
		assertEquals(3, rows().getCount());
	}

	@Test
	public void aFailedLoadSaysSoAndRefreshLoadsAgain() throws Exception {
		stopServer();
		open();
		assertEquals(0, rows().getCount());
		assertEquals("加载失败，点击重试", text(list, R.id.tv_footer));
		restartServer(NewsServer.shippedData());
		a.findViewById(R.id.iv_btn_refresh).performClick();
		waitFor(() -> !list.isLoadingOrRefreshingState());
		assertEquals(3, rows().getCount());
	}

	@Test
	public void subscribeTogglesTheIconAndIsStoredWithTheNewestPostTimeSeen() {
		open();
		// Read to the list's end first: older pages, then an empty one.
		scrollToEnd();
		scrollToEnd();
		ImageView icon = (ImageView) a.findViewById(R.id.iv_author_home_author_add);
		assertEquals(R.drawable.mm_sel_btn_add, shadowOf(icon.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.rl_author_home_author_head_and_add).performClick();
		assertEquals(R.drawable.mm_sel_btn_minus, shadowOf(icon.getBackground()).getCreatedFromResId());
		SubscribleListItemBean stored = SaveUtil.getMySubscrible().getSubscribles().get(0);
		assertEquals(author(), stored.getAuthorBean());
		// The newest group's post time counts as seen, so the love page shows no new news for it.
		assertEquals(1717459200L, stored.getLastSeenPostTime());
		a.findViewById(R.id.rl_author_home_author_head_and_add).performClick();
		assertEquals(R.drawable.mm_sel_btn_add, shadowOf(icon.getBackground()).getCreatedFromResId());
		assertTrue(SaveUtil.getMySubscrible().getSubscribles().isEmpty());

		// Subscribed on a news page opened from here: coming back, the icon offers to unsubscribe.
		row(0).findViewById(R.id.iv_author_home_group_head).performClick();
		home.pause();
		ActivityController<NewsDetailActivity> news = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		news.get().findViewById(R.id.ll_subscribe_author).performClick();
		news.pause();
		home.resume();
		assertEquals(R.drawable.mm_sel_btn_minus, shadowOf(icon.getBackground()).getCreatedFromResId());
	}
}
