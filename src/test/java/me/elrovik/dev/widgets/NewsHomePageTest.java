/*
 * Exercises the news channels of HomeActivity: the top menu of channels, each channel's
 * RefreshMoreListView with its header carousel, paging, saving to file and what happens when the
 * server is gone. Views are looked up by id through the whole decor view tree, and rows are read
 * through the adapter wrapped inside the list's HeaderViewListAdapter. Robolectric draws no
 * frames, so tests advance the main looper with idleFor and the frame helper, and settle also
 * plays the pager's scroll steps.
 */
package me.elrovik.dev.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.mid.widgets.RefreshMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.activity.HomeActivity;
import me.elrovik.dev.adapter.CommonListHeaderPagerAdapter;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.utils.Constant;
import me.elrovik.dev.utils.SaveUtil;

/** The news channels of the home screen (team channel 263 of the stand-in: 3 headlines, 13 news). */
@RunWith(RobolectricTestRunner.class)
public class NewsHomePageTest extends AppTestSupport {

	@Test
	public void storedChannelsRefreshPageAreSavedAndComeBackFromTheFile() throws Exception {
		// Two stored channels, 263 and 271, take the place of the built-in list; the menu must
		// show their names in that order.
		SaveUtil.saveSplashBean(new Gson().fromJson("{channelListBean:{channelBeans:[{channelName:'团队号',channel:263},"
				+ "{channelName:'个人号',channel:271}]}}", SplashBean.class));
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(Arrays.asList("团队号", "个人号"), menuNames(first.get()));
		RefreshMoreListView list = list(first.get());
		ListAdapter rows = rows(list);
		// The first page holds 10 rows; the carousel then holds 3 headline pages.
		waitFor(() -> rows.getCount() == 10);
		assertEquals(3, pager(first.get()).getAdapter().getCount());
		TextView footer = (TextView) list.findViewById(R.id.tv_footer);
		// Selecting the second-last position brings the footer on screen, which asks for the next
		// page.
		list.setSelection(list.getCount() - 2);
		// frame() idles 20 ms and returns true, so each poll gets a layout pass; 13 rows means the
		// next page added 3, and the footer then shows its load-more text.
		waitFor(() -> frame() && rows.getCount() == 13 && footer.getText().toString().equals("点击加载更多"));
		list.setSelection(list.getCount() - 2);
		// A further request adds nothing, so the footer switches to its no-more text.
		waitFor(() -> frame() && footer.getText().toString().equals("没有更多了"));
		// The first screen is torn down before the second is built.
		first.pause().stop().destroy();

		// The next start shows the saved list; its refresh fails with the server gone, and the list stays.
		stopServer();
		HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListAdapter saved = rows(list(next));
		// The 13 saved rows show at once, before any request returns.
		assertEquals(13, saved.getCount());
		TextView nextFooter = (TextView) list(next).findViewById(R.id.tv_footer);
		// The refresh against the stopped server fails and the footer shows its retry text.
		waitFor(() -> nextFooter.getText().toString().equals("加载失败，点击重试"));
		assertEquals(13, saved.getCount());
	}

	@Test
	public void withoutStoredChannelsTheBuiltInOnesShowAndATappedOneLoads() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		List<String> names = new ArrayList<String>();
		// Each row of Constant.CHANNLES holds the channel name at index 0.
		for (Object[] channel : Constant.CHANNLES) {
			names.add((String) channel[0]);
		}
		assertEquals(names, menuNames(home));
		// The last channel, "其它" (270), holds one news, shown once its menu is tapped.
		List<View> menus = find(home.getWindow().getDecorView(), R.id.tv_menu);
		// Menu 7 is the last built-in channel; clicking it colors its text as selected and moves
		// the pager to page 7.
		menus.get(7).performClick();
		assertEquals(home.getResources().getColor(R.color.nav_bar_channel_selected), ((TextView) menus.get(7)).getCurrentTextColor());
		assertEquals(7, ((ViewPager) find(home.getWindow().getDecorView(), R.id.vp_common_viewpager).get(0)).getCurrentItem());
		waitFor(() -> frame() && find(home.getWindow().getDecorView(), R.id.tv_news_title).stream()
				.anyMatch(v -> ((TextView) v).getText().toString().equals("测试工具限时优惠")));
	}

	@Test
	public void aMenuTappedWhileTheHighlightMovesGetsIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		List<View> menus = find(home.getWindow().getDecorView(), R.id.tv_menu);
		// The highlight is the first child of the top menu frame; its left margin and width follow
		// the selected menu.
		View highlight = ((ViewGroup) find(home.getWindow().getDecorView(), R.id.fl_nav_bar_top_menus).get(0)).getChildAt(0);
		menus.get(7).performClick();
		idleFor(30); // the highlight is on its way to menu 7
		// A second tap while the highlight is still moving must win: after 5 s it must match menu
		// 1's left and width, not menu 7's.
		menus.get(1).performClick();
		idleFor(5000);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) highlight.getLayoutParams();
		assertEquals(menus.get(1).getLeft() + " " + menus.get(1).getWidth(), lp.leftMargin + " " + lp.width);
	}

	@Test
	public void aListGivenAnotherAdapterKeepsIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// An anonymous subclass with empty callbacks, so no request or save runs and only the
		// adapter handling is exercised.
		CommonRefreshListView view = new CommonRefreshListView(home, new ArrayAdapter<String>(home, 0), null) {
			public void onListItemClick(BaseAdapter adapter, AdapterView<?> parent, View v, int position, long id) {
			}
			public void onListHeadItemClick(PagerAdapter adapter, int pos) {
			}
			public void requestHeaderData() {
			}
			public void requestListData() {
			}
			public void saveListDataToFile() {
			}
		};
		// Builds the view's children before the adapter is replaced.
		view.onInitView(null);
		BaseAdapter other = new ArrayAdapter<String>(home, android.R.layout.simple_list_item_1, new String[] { "a" });
		view.setListAdapter(other);
		view.addListData(null); // a page more, for the adapter shown
		// The wrapped adapter must be the one set later, not the one given to the constructor.
		assertSame(other, rows(view.getRefreshMoreListView()));
	}

	@Test
	public void anOpenedNewsIsMarkedSeen() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RefreshMoreListView list = list(home);
		ListAdapter rows = rows(list);
		waitFor(() -> rows.getCount() == 10);
		// Row 2 of the list, below its two header views, is the first news.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// The extra is read by the literal key NEWS_DETAIL_BEAN.
		NewsDetailBean opened = shadowOf(home).getNextStartedActivity().getParcelableExtra("NEWS_DETAIL_BEAN");
		assertEquals(124, opened.getNewsBean().getId());
		// Only the opened news, row 0, takes the pressed title color; row 1 keeps the normal one.
		assertEquals(home.getResources().getColor(R.color.common_list_title_pressed), titleColor(rows, 0, list));
		assertEquals(home.getResources().getColor(R.color.common_list_title), titleColor(rows, 1, list));
	}

	@Test
	public void theHeaderCarouselAdvancesByItselfATapOpensItsNewsAndItStopsWithItsScreen() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		CommonListHeaderViewPager pager = pager(home);
		// The header data arrives by request, so the test waits for the 3 pages.
		waitFor(() -> pager.getAdapter().getCount() == 3);
		// The page tags sit in the pager's parent, one per page.
		ViewGroup tags = (ViewGroup) ((View) pager.getParent()).findViewById(R.id.ll_list_header_page_tag);
		assertEquals(3, tags.getChildCount());
		for (int page = 1; page <= 2; page++) {
			// 10 s of looper time lets the carousel move on one page; settle then plays the scroll
			// so scrollX lands at page times width, for example 2 × width on page 2.
			idleFor(10000);
			settle(pager);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page * pager.getWidth(), pager.getScrollX());
			// The current page's tag shows tag_2 while tag 0, no longer current, shows tag_1.
			assertEquals(R.drawable.mm_pic_list_header_tag_2, shadowOf(tags.getChildAt(page).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.mm_pic_list_header_tag_1, shadowOf(tags.getChildAt(0).getBackground()).getCreatedFromResId());
		}
		// A down and an up at the same point, 50 ms apart, make a tap; it opens the news of the
		// current page, page 2, id 118.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 50, 0));
		NewsDetailBean opened = shadowOf(home).getNextStartedActivity().getParcelableExtra("NEWS_DETAIL_BEAN");
		assertEquals(118, opened.getNewsBean().getId());

		// After the screen is destroyed, another 10 s and a settle must leave the pager on page 2:
		// the carousel no longer advances.
		controller.pause().stop().destroy();
		idleFor(10000);
		settle(pager);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void headerPagesGivenOtherNewsShowAndOpenThem() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CommonListHeaderViewPager pager = pager(home);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		((CommonListHeaderPagerAdapter) pager.getAdapter()).updateDataSet(new Gson().fromJson(
				"{newsList:[{newsBean:{id:7,title:'新的头条'}},{newsBean:{id:8,title:'另一条'}}]}", NewsListBean.class));
		// updateDataSet replaces the 3 headlines with 2 news; a short idle lets the pager rebuild
		// its pages.
		idleFor(100);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		assertEquals("[新的头条, 另一条]", shown.toString());
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 50, 0));
		NewsDetailBean opened = shadowOf(home).getNextStartedActivity().getParcelableExtra("NEWS_DETAIL_BEAN");
		// The tap lands on the first page, now the news with id 7.
		assertEquals(7, opened.getNewsBean().getId());
	}

	/** Robolectric draws no frames: plays the pager's scroll frames until it rests. */
	private static void settle(CommonListHeaderViewPager pager) {
		// 60 steps of 16 ms, about a second of frames, each letting the scroller move.
		for (int i = 0; i < 60; i++) {
			pager.computeScroll();
			idleFor(16);
		}
	}

	private static boolean frame() {
		// Always true, so it can sit inside a waitFor condition as a step.
		idleFor(20);
		return true;
	}

	private static int titleColor(ListAdapter rows, int row, ViewGroup list) {
		// The row is drawn afresh from the adapter, so its color shows the current seen state.
		return ((TextView) rows.getView(row, null, list).findViewById(R.id.tv_news_title)).getCurrentTextColor();
	}

	private static List<String> menuNames(Activity home) {
		List<String> names = new ArrayList<String>();
		for (View v : find(home.getWindow().getDecorView(), R.id.tv_menu)) {
			names.add(((TextView) v).getText().toString());
		}
		return names;
	}

	private static RefreshMoreListView list(Activity home) {
		return (RefreshMoreListView) find(home.getWindow().getDecorView(), R.id.rmlv_news_List).get(0);
	}

	private static CommonListHeaderViewPager pager(Activity home) {
		return (CommonListHeaderViewPager) find(home.getWindow().getDecorView(), R.id.vp_list_head_bottom).get(0);
	}

	private static ListAdapter rows(RefreshMoreListView list) {
		// getWrappedAdapter leaves out the header and footer rows, so counts and positions cover
		// news rows alone.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The views with the given id, in tree order (the pages' lists are kept off the window). */
	private static List<View> find(View view, int id) {
		List<View> found = new ArrayList<View>();
		// Depth-first with each parent before its children, so matches come in tree order.
		if (view.getId() == id) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return found;
	}
}
