/*
 * Drives the love tab of the home screen's bottom bar: its subscriptions list, fed from stored
 * subscriptions plus server commands 6 and 9, and its favorites list, fed from stored favorites.
 * openLovePage builds HomeActivity, clicks the love item and waits until both RefreshMoreListViews
 * exist and the first has stopped loading. Rows are read through the list's adapter with headers
 * skipped, and hint rows are told apart from real rows by the visibility of the item layout.
 * Changes are checked twice: on screen, and from the saved files after the CacheManager singleton
 * is cleared.
 */
package me.elrovik.dev.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.cache.CacheManager;
import com.google.gson.Gson;
import com.mm.mid.widgets.RefreshMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.activity.AuthorHomeActivity;
import me.elrovik.dev.activity.HomeActivity;
import me.elrovik.dev.activity.NewsDetailActivity;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.SubscribleListItemBean;
import me.elrovik.dev.utils.SaveUtil;

/**
 * The love page of the home screen's bottom bar (stand-in data: authors 12, 34, 56; by
 * latest news 56, 34, 12, so recommendation page 0 is 56, 34 and page 1 is 12).
 */
@RunWith(RobolectricTestRunner.class)
public class LoveHomePageTest extends AppTestSupport {

	/**
	 * Kept so tests can read the activities the home screen started after openLovePage.
	 */
	private HomeActivity home;

	/** Home as the splash screen starts it, then a tap on the bottom bar's love item. */
	private List<RefreshMoreListView> openLovePage() {
		home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("ID", "HomeActivity")).setup().get();
		home.findViewById(R.id.ll_nav_bar_bottom_love).performClick();
		View love = home.findViewById(R.id.include_love_home);
		// The page's lists appear only after the click, so the test polls until two are in the
		// tree; the first is subscriptions, the second favorites.
		waitFor(() -> find(love, RefreshMoreListView.class).size() == 2);
		RefreshMoreListView subscriptions = find(love, RefreshMoreListView.class).get(0);
		// The subscriptions list loads on its own, so the test waits for that load to end.
		waitFor(() -> !subscriptions.isLoadingOrRefreshingState());
		// Searched again so the caller gets the lists as they stand after loading.
		return find(love, RefreshMoreListView.class);
	}

	@Test
	public void subscriptionsUpdateByCommand6AndMoveBetweenListsWhenTapped() throws Exception {
		SaveUtil.addMySubscrible(new SubscribleListItemBean(author(12)));
		ListView list = openLovePage().get(0);

		// the stored author, its latest title from command 6, then recommendations of command 9
		assertEquals("[author12 移动端网络请求封装, 测试之道 软件测试、质量与自动化。, Java技术栈 Java 与后端架构的原创文章。]", rows(list, true));

		row(list, 1).findViewById(R.id.ll_subscrible_item_suscrible).performClick(); // subscribe 56
		row(list, 0).findViewById(R.id.ll_subscrible_item_suscrible).performClick(); // cancel 12
		// The clicks change the rows in place: all three authors stay listed, while only author 56
		// stays saved.
		assertEquals("[测试之道, author12, Java技术栈]", rows(list, false));
		setStatic(CacheManager.class, "instance", null); // the next start reads the files
		assertEquals(1, SaveUtil.getMySubscrible().getSubscribles().size());
		assertEquals(56, SaveUtil.getMySubscrible().getSubscribles().get(0).getAuthorBean().getId());

		// Positions passed to performItemClick count the header views, so the third data row,
		// author 34, is the header count plus 2.
		list.performItemClick(row(list, 2), list.getHeaderViewsCount() + 2, 0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(AuthorHomeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(34, ((AuthorBean) opened.getParcelableExtra(AuthorHomeActivity.KEY_AUTHOR_BEAN)).getId());
	}

	@Test
	public void favoritesTabShowsOpensAndRemovesTheStoredFavorites() throws Exception {
		// Gson builds a favorite with a news id, title and author; the same object must come back
		// in the opened intent.
		NewsDetailBean favorite = new Gson().fromJson(
				"{newsBean:{id:101,title:'团队如何做代码评审',postTime:1717200000},authorBean:{id:12,name:'author12'}}", NewsDetailBean.class);
		SaveUtil.addMyFavorite(favorite);
		List<RefreshMoreListView> lists = openLovePage();
		// The favorites menu is found by its text, and its parent view takes the click.
		for (TextView menu : find(home.findViewById(R.id.include_love_home), TextView.class)) {
			if (menu.getText().equals(home.getString(R.string.myFavorite))) {
				((View) menu.getParent()).performClick();
			}
		}
		ListView list = lists.get(1);
		// Polls until row 0 shows a real favorite rather than the hint.
		waitFor(() -> row(list, 0).findViewById(R.id.ll_favorite_item).getVisibility() == View.VISIBLE);
		assertEquals("团队如何做代码评审", ((TextView) row(list, 0).findViewById(R.id.tv_favorite_item_title)).getText().toString());

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The parcelled extra must equal the stored favorite.
		assertEquals(favorite, opened.getParcelableExtra(NewsDetailActivity.KEY_NEW_DETAIL_BEAN));
		list.performItemClick(list.getChildAt(0), 0, 0); // a header row

		// The toggle on the row removes the favorite, and the only row turns into the hint.
		row(list, 0).findViewById(R.id.ll_favorite_item_favorite).performClick();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_favorite_hint).getVisibility());
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0); // the hint row
		// The earlier intent was already taken by getNextStartedActivity, so null means the
		// hint-row click started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		setStatic(CacheManager.class, "instance", null);
		// Read back from the file: the removal was saved.
		assertEquals(0, SaveUtil.getMyFavorite().getFavoriteListItemBeans().size());
	}

	@Test
	public void recommendationsPageByCommand9UntilAnEmptyPageAndTheHintRowOpensNothing() throws Exception {
		RefreshMoreListView list = openLovePage().get(0);
		// Page 0 of command 9 gives two authors.
		assertEquals("[测试之道, Java技术栈]", rows(list, false));
		scrollToEnd(list); // page 1
		assertEquals("[测试之道, Java技术栈, 移动开发前线]", rows(list, false));
		scrollToEnd(list); // page 2, empty
		// An empty page 2 ends paging: the footer shows its no-data text.
		assertEquals(home.getString(R.string.footer_no_data), ((TextView) list.findViewById(R.id.tv_footer)).getText().toString());

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0); // the hint row
		assertNull(shadowOf(home).getNextStartedActivity());
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		// Row 1, below the hint row, is the first recommendation, author 56.
		assertEquals(56, ((AuthorBean) shadowOf(home).getNextStartedActivity().getParcelableExtra(AuthorHomeActivity.KEY_AUTHOR_BEAN)).getId());
	}

	@Test
	public void aFailedCommand6ShowsTheFailedFooterAndKeepsTheStoredSubscriptions() throws Exception {
		SaveUtil.addMySubscrible(new SubscribleListItemBean(author(12)));
		// The server is stopped before the page opens, so command 6 fails.
		stopServer();
		RefreshMoreListView list = openLovePage().get(0);
		assertEquals(home.getString(R.string.footer_load_failed), ((TextView) list.findViewById(R.id.tv_footer)).getText().toString());
		// The stored author stays, with its info empty, hence the trailing space.
		assertEquals("[author12 ]", rows(list, true));
	}

	/** As a user's fling to the last row: the footer comes into view and asks for more. */
	static void scrollToEnd(RefreshMoreListView list) {
		// Selecting the last data row brings the footer into view; footers are counted out of the
		// position.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		idleFor(100); // a frame: the list lays out again
		// Waits for the request the footer started.
		waitFor(() -> !list.isLoadingOrRefreshingState());
	}

	/** Row i of the list's own adapter (headers and footer left out), drawn afresh. */
	static View row(ListView list, int i) {
		ListAdapter all = list.getAdapter();
		// Positions in the wrapping adapter put the header rows first, so i is offset by the
		// header count; a null convertView inflates a new row.
		return all.getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** "author" or "author info" of each subscription row (hint rows left out). */
	static String rows(ListView list, boolean withInfo) {
		List<String> texts = new ArrayList<String>();
		// Only data rows are counted: the adapter count minus headers and footers.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			View row = row(list, i);
			if (row.findViewById(R.id.ll_subscrible_item).getVisibility() == View.VISIBLE) {
				TextView info = row.findViewById(R.id.tv_subscrible_item_info);
				texts.add(((TextView) row.findViewById(R.id.tv_subscrible_item_author)).getText()
						+ (withInfo ? " " + (info.getVisibility() == View.VISIBLE ? info.getText() : "") : ""));
			}
		}
		return texts.toString();
	}

	static AuthorBean author(long id) {
		// Gson's lenient reading accepts the unquoted keys and single-quoted name.
		return new Gson().fromJson("{id:" + id + ",name:'author" + id + "'}", AuthorBean.class);
	}

	/**
	 * Depth-first with each parent before its children, so results come in tree order; used to
	 * find views by type.
	 */
	static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
