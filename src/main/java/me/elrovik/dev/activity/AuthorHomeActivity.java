/*
 * Shows one author's home screen: a header with avatar, subscribe toggle, post counts and a
 * collapsible summary, a pager of header news, and a paged list of the author's posts grouped into
 * news groups. The author arrives as an intent extra. The nested refresh list view first asks for
 * header data; that callback fills the header and then requests the list. Each list response
 * either replaces the adapter's data or appends to it, depending on postTime. postTime is shared
 * state used as the paging cursor: zero means the next response is a first page, otherwise it
 * holds the post time of the last loaded item. Subscription state is read from SaveUtil, written
 * back on each toggle, and re-read in onLoadData.
 */
package me.elrovik.dev.activity;

import android.content.res.Resources;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.frame.net.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.adapter.CommonListHeaderPagerAdapter;
import me.elrovik.dev.adapter.CommonViewPagerAdapter;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.bean.AuthorHomeListBean;
import me.elrovik.dev.bean.AuthorHomeListHeaderBean;
import me.elrovik.dev.bean.AuthorHomeListItemBean;
import me.elrovik.dev.bean.NewsBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.bean.SubscribleListBean;
import me.elrovik.dev.bean.SubscribleListItemBean;
import me.elrovik.dev.bean.UpdateAuthorBean;
import me.elrovik.dev.service.RemoteService;
import me.elrovik.dev.utils.ImageOptions;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.SaveSeenIdUtil;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;
import me.elrovik.dev.utils.StaticVar;
import me.elrovik.dev.widgets.CommonRefreshListView;
import me.elrovik.dev.widgets.NavBarTopTitle;
import me.elrovik.dev.widgets.WidgetInterface;

public class AuthorHomeActivity extends BaseActivity {

	/**
	 * Intent extra key for the Parcelable AuthorBean; onInitVariable reads its name right away, so
	 * starting this screen without the extra throws.
	 */
	public static final String KEY_AUTHOR_BEAN = "AUTHOR_BEAN";
	private RelativeLayout rl_author_home_author_head_and_add;
	private TextView authorInfo;
	private TextView authorSummary;
	private NavBarTopTitle navBarTopTitle;
	private AuthorHomeRefreshListView authorHomeRefreshListView;
	private AuthorBean authorBean;
	private View listHeadTopView;
	private ImageView headImg;
	private ImageView addImg;
	/**
	 * Paging cursor sent with each list request; 0 asks for the first page and makes the next
	 * response replace the adapter's data instead of being appended to it.
	 */
	private long postTime;
	private AuthorHomeListAdapter authorHomeListAdapter;
	private AuthorHomeListBean authorHomeListBean;
	private TextView authorInfoSwitch;

	@Override
	protected void onInitVariable() {
		authorBean = getIntent().getParcelableExtra(KEY_AUTHOR_BEAN);
		navBarTopTitle = new NavBarTopTitle(this.getApplicationContext(),
				authorBean.getName());
		// Empty bean handed to the adapter at creation so it has data to count before the first
		// server response.
		authorHomeListBean = new AuthorHomeListBean();
		postTime = 0;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.mm_act_news_author_home);
		this.navBarTopTitle.onInitView(savedInstanceState);

		FrameLayout flNavBarTop = (FrameLayout) findViewById(R.id.fl_nav_bar_top_author_home);
		flNavBarTop.addView(navBarTopTitle.getRootView());

		// The ViewPager holds a single page, the refresh list view, wrapped through
		// CommonViewPagerAdapter.
		ViewPager rootLayout = (ViewPager) findViewById(R.id.vp_news_news_author_home);



		// Header view placed above the list; the avatar, subscribe button, counts and summary
		// views below are looked up inside it, not in the activity layout.
		listHeadTopView = M.inflate(this,
				R.layout.mm_author_home_list_head_author_info);

		this.authorHomeListAdapter = new AuthorHomeListAdapter(this,
				this.authorHomeListBean, authorBean);

		this.authorHomeRefreshListView = new AuthorHomeRefreshListView(this,
				this.authorHomeListAdapter, this.listHeadTopView);
		// The list widget runs its own init steps here; its event, load, request and unload steps
		// are forwarded from the activity's matching hooks below.
		this.authorHomeRefreshListView.onInitVariable();
		this.authorHomeRefreshListView.onInitView(savedInstanceState);

		List<WidgetInterface> listViews = new ArrayList<WidgetInterface>();
		listViews.add(authorHomeRefreshListView);
		CommonViewPagerAdapter pagerAdapter = new CommonViewPagerAdapter(
				listViews);
		rootLayout.setAdapter(pagerAdapter);



		addImg = (ImageView) listHeadTopView
				.findViewById(R.id.iv_author_home_author_add);
		headImg  = (ImageView) listHeadTopView
				.findViewById(R.id.iv_author_home_author_head);
		authorInfo = (TextView) listHeadTopView
				.findViewById(R.id.tv_author_home_author_new_info);
		authorInfoSwitch = (TextView) listHeadTopView
				.findViewById(R.id.tv_author_home_switch_author_summary);
		authorSummary = (TextView) listHeadTopView
				.findViewById(R.id.tv_author_home_author_summary);
		rl_author_home_author_head_and_add = (RelativeLayout)listHeadTopView
				.findViewById(R.id.rl_author_home_author_head_and_add);
		Resources res = getResources();
		final Drawable downDrawable = res.getDrawable(R.drawable.mm_pic_arrow_down_gray);
		final Drawable upDrawable = res.getDrawable(R.drawable.mm_pic_arrow_up_gray);
		// Toggles the summary's visibility and swaps the right-hand arrow; setCompoundDrawables
		// draws nothing unless bounds are set, hence setBounds from the drawable's minimum size
		// first.
		authorInfoSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				if(authorSummary.getVisibility() == View.VISIBLE){
					authorSummary.setVisibility(View.GONE);
					downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
					authorInfoSwitch.setCompoundDrawables(null, null, downDrawable, null);
				}else{
					authorSummary.setVisibility(View.VISIBLE);
					upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
					authorInfoSwitch.setCompoundDrawables(null, null, upDrawable, null);
				}
			}
		});
		// Sets the add or minus button from stored subscriptions before any server data arrives.
		SubscribleListBean subscribleListBean = SaveUtil.getMySubscrible();
		changeSubscribleState(subscribleListBean);
		rl_author_home_author_head_and_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored list is read fresh on each click, changed, shown through
				// changeSubscribleState and then saved, so the toggle acts on the latest saved
				// state.
				SubscribleListBean subscribleListBean = SaveUtil.getMySubscrible();
				if(subscribleListBean.isSubscribled(authorBean)){
					subscribleListBean.removeSubscribled(authorBean);
					Toast.makeText(AuthorHomeActivity.this, R.string.subscribleRemvoed, Toast.LENGTH_SHORT).show();
				}else{
					// With a loaded list, the subscription records the post time of item 0 of the
					// list shown (all pages loaded) as last seen. Without one, only the author is stored.
					if(authorHomeListAdapter.getAuthorHomeListBean()!=null && authorHomeListAdapter.getAuthorHomeListBean().getAuthorHomeListItems().size()>0){
						SubscribleListItemBean subscribleListItemBean = new SubscribleListItemBean(authorBean);
						long lastSeenPostTime = authorHomeListAdapter.getAuthorHomeListBean().getAuthorHomeListItems().get(0).getPostTime();
						subscribleListItemBean.setLastSeenPostTime(lastSeenPostTime);
						subscribleListBean.addSubscribled(subscribleListItemBean);
					}else{
						subscribleListBean.addSubscribled(authorBean);
					}
					Toast.makeText(AuthorHomeActivity.this, R.string.subscribleSuccess, Toast.LENGTH_LONG).show();
				}
				changeSubscribleState(subscribleListBean);
				SaveUtil.saveMySubscrible(subscribleListBean);
			}
		});
		ImageLoader.getInstance().displayImage(authorBean.getHeadUrl(), headImg, ImageOptions.getDisplayImageOptions(R.drawable.elrovik64x64));
		// ColorDrawable(0) is fully transparent, so the list dividers take no visible colour.
		authorHomeRefreshListView.setDivider(new ColorDrawable(0));
	}
	/**
	 * Minus background when the author is in the given list, add background otherwise; the list
	 * itself is not saved here.
	 */
	public void changeSubscribleState(SubscribleListBean subscribleListBean){
		if(subscribleListBean.isSubscribled(authorBean)){
			addImg.setBackgroundResource(R.drawable.mm_sel_btn_minus);
		}else{
			addImg.setBackgroundResource(R.drawable.mm_sel_btn_add);
		}
	}

	@Override
	protected void onInitEvent() {

		this.authorHomeRefreshListView.onInitEvent();

		this.navBarTopTitle.setBackBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthorHomeActivity.this.finish();
			}
		});
		// Refresh is delegated to the list widget; requestHeaderData below is where the paging
		// cursor is reset for a refresh.
		this.navBarTopTitle.setRefreshBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authorHomeRefreshListView.refresh();
			}
		});
	}

	@Override
	protected void onLoadData() {
		// A news page opened from here may have changed the stored subscriptions.
		changeSubscribleState(SaveUtil.getMySubscrible());
		this.authorHomeRefreshListView.onLoadData();
	}

	@Override
	protected void onRequestData() {
		this.authorHomeRefreshListView.onRequestData();
	}

	@Override
	protected void onUnloadData() {
		this.authorHomeRefreshListView.onUnloadData();
	}

	/**
	 * List widget that loads the author's header data and paged news groups, and opens the detail
	 * screen for taps on header pages.
	 */
	private class AuthorHomeRefreshListView extends CommonRefreshListView {

		public AuthorHomeRefreshListView(BaseActivity context,
				BaseAdapter listAdapter, View listHeadView) {
			super(context, listAdapter, listHeadView);
		}

		/**
		 * handles the author list data returned by the server
		 */
		private RequestCallback authorListCallback = new RequestCallback() {

			@Override
			public void onSuccess(Object obj) {
				// The refresh indicator is stopped on every success, even when the object is not
				// the expected type and nothing else happens.
				AuthorHomeRefreshListView.this.refreshComplete();
				if (obj instanceof AuthorHomeListBean) {
					authorHomeListBean = (AuthorHomeListBean) obj;
					int size = authorHomeListBean.getAuthorHomeListItems()
							.size();
					// Each news group is sorted in place by its natural ordering, so index 0 of a
					// group is what getView shows as the large head entry.
					for (int i = 0; i < size; i++) {
						Collections.sort(authorHomeListBean
								.getAuthorHomeListItems().get(i).getNewsGroup());
					}
					if (size > 0) {
						// postTime 0 marks a first page: the adapter's bean is replaced and the
						// adapter reattached. Otherwise the new items are appended to the
						// adapter's existing list and it is told to redraw.
						if (postTime == 0) {
							authorHomeListAdapter
									.setAuthorHomeListBean(authorHomeListBean);
							authorHomeRefreshListView
									.setListAdapter(authorHomeListAdapter);
						} else {
							AuthorHomeListBean old = authorHomeListAdapter
									.getAuthorHomeListBean();
							old.getAuthorHomeListItems().addAll(
									authorHomeListBean.getAuthorHomeListItems());
							authorHomeListAdapter.notifyDataSetChanged();
						}
						// Moves the cursor to the last item of this page; if that group was posted
						// at time T, the next requestListData asks for posts after T.
						postTime = authorHomeListBean.getAuthorHomeListItems()
								.get(size - 1).getPostTime();

						AuthorHomeRefreshListView.this.setFooterIdleState();
					} else {
						// An empty page leaves the adapter and postTime unchanged and only tells
						// the footer there is nothing more to load.
						AuthorHomeRefreshListView.this
								.setFooterNoMoreDataState();
					}
				}

			}

			@Override
			public void onFail(Exception e) {
				AuthorHomeRefreshListView.this.refreshComplete();
				AuthorHomeRefreshListView.this.setFooterFailState();
			}
		};

		/**
		 * 这个callback命令有点混乱，在这个AuthorHomeListHeaderBean里，实际上已经拥有了NewsBeans和UpdatedAuthor两个类型的信息
		 */
		private RequestCallback authorListHeadCallback = new RequestCallback() {

			@Override
			public void onSuccess(Object obj) {

				// Any other object is ignored, and then the list request at the end of this block
				// is never made.
				if (obj instanceof AuthorHomeListHeaderBean) {
					AuthorHomeListHeaderBean authorHomeListHeader = (AuthorHomeListHeaderBean) obj;
					UpdateAuthorBean updateAuthorBean = authorHomeListHeader
							.getUpdateAuthorBean();
					// Server counts replace the author's only when the total is positive, so a
					// zero total keeps the values the author bean arrived with.
					if (updateAuthorBean.getAllNum() > 0) {
						authorBean.setAllNum(updateAuthorBean.getAllNum());
						authorBean.setNewNum(updateAuthorBean.getNewNum());
						authorBean.setPostTime(updateAuthorBean.getPostTime());
					}
					// With newNum 3 and allNum 120 this shows 3新/120.
					authorInfo.setText(authorBean.getNewNum() + "新/"
							+ authorBean.getAllNum());
					// Summary text is the name, then the labelled getWxhao value, a blank line,
					// then the labelled getSummary text.
					StringBuilder sb = new StringBuilder();
					sb.append(authorBean.getName()).append("\n");
					sb.append("微信号： ").append(authorBean.getWxhao())
							.append("\n\n");
					sb.append("介绍： ").append(authorBean.getSummary());
					authorSummary.setText(sb.toString());
					List<NewsBean> newsBeans = authorHomeListHeader
							.getNewsBeans();
					// With no header news the header pager keeps whatever it showed before.
					if (newsBeans.size() > 0) {

						// Each header NewsBean is paired with this author in a NewsDetailBean, so
						// a tap on a header page can open the detail screen with both.
						NewsListBean listHeadBean = new NewsListBean();
						
						Iterator<NewsBean> nbi = newsBeans.iterator();
						while(nbi.hasNext()){
							NewsBean bean = nbi.next();
							NewsDetailBean item = new NewsDetailBean();
							item.setAuthorBean(authorBean);
							item.setNewsBean(bean);
							listHeadBean.getNewsList().add(item);
						}

						authorHomeRefreshListView
								.updateListHeaderData(listHeadBean);
					}

					// The list request is chained after the header response, so the header is
					// filled before the first page arrives; a header failure skips the list
					// request entirely.
					authorHomeRefreshListView.requestListData();
				}
			}

			@Override
			public void onFail(Exception e) {
				AuthorHomeRefreshListView.this.refreshComplete();
				AuthorHomeRefreshListView.this.setFooterFailState();
			}
		};

		@Override
		public void requestHeaderData() {
			if (isRefresh()) {
				postTime = 0;
				setRefresh(false);
			}
			RemoteService.getInstance().getAuthorHomeListHead(
					authorListHeadCallback, authorBean.getId());
		}

		@Override
		public void requestListData() {
			RemoteService.getInstance().getAuthorHomeList(
					authorListCallback, authorBean.getId(), postTime);
		}

		@Override
		public void saveListDataToFile() {

		}

		@Override
		public void onListItemClick(BaseAdapter listAdapter,
				AdapterView<?> parent, View view, int position, long id) {
		}

		/**
		 * Only CommonListHeaderPagerAdapter pages are handled; the news at index is opened in the
		 * detail screen.
		 */
		@Override
		public void onListHeadItemClick(PagerAdapter listHeaderPagerAdapter,
				int index) {
			if (listHeaderPagerAdapter instanceof CommonListHeaderPagerAdapter) {
				CommonListHeaderPagerAdapter pagerAdapter = (CommonListHeaderPagerAdapter) listHeaderPagerAdapter;
				NewsDetailBean newsDetailBean = pagerAdapter
						.getNewsListHeadItemBean(index);
				StartActivity.startNewsDetailActivity(AuthorHomeActivity.this,
						newsDetailBean);
			}
		}
	}

	/**
	 * Draws each list item as a news group: its first news as a large cover with title and post
	 * time, the rest as small rows with a thumbnail and title.
	 */
	private class AuthorHomeListAdapter extends BaseAdapter {

		private final BaseActivity context;
		private AuthorHomeListBean authorHomeListBean;
		private AuthorBean authorBean;
		DisplayImageOptions options64;
		DisplayImageOptions options128;

		public AuthorHomeListAdapter(BaseActivity context,
				AuthorHomeListBean authorHomeListBean, AuthorBean authorBean) {
			this.context = context;
			this.authorHomeListBean = authorHomeListBean;
			this.authorBean = authorBean;
			options64 = StaticVar.icon64;
			options128 = StaticVar.icon128;
		}

		/**
		 * Swapping the bean does not notify the list; the list callback reattaches the adapter
		 * right after calling this.
		 */
		public void setAuthorHomeListBean(
				AuthorHomeListBean authorHomeListBean) {
			this.authorHomeListBean = authorHomeListBean;
		}

		public AuthorHomeListBean getAuthorHomeListBean() {
			return authorHomeListBean;
		}

		@Override
		public int getCount() {
			return authorHomeListBean.getAuthorHomeListItems().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A new view is built with one small row for each news after the head one, e.g. a
			// group of 4 news gets 3 rows; row 0 hides its split line.
			if (convertView == null) {
				holder = new Holder();
				convertView = M.inflate(context,
						R.layout.mm_author_home_list_group);
				holder.ll_author_home_group_items = (LinearLayout) convertView
						.findViewById(R.id.ll_author_home_group_items);
				holder.fl_author_home_group = (FrameLayout) convertView
						.findViewById(R.id.fl_author_home_group);
				holder.iv_author_home_group_head = (ImageView) convertView
						.findViewById(R.id.iv_author_home_group_head);
				holder.tv_author_home_group_head = (TextView) convertView
						.findViewById(R.id.tv_author_home_group_head);
				holder.tv_author_home_group_posttime = (TextView) convertView
						.findViewById(R.id.tv_author_home_group_posttime);
				int count = authorHomeListBean.getAuthorHomeListItems()
						.get(position).getNewsGroup().size() - 1;
				for (int i = 0; i < count; i++) {
					HolderItem item = new HolderItem();
					View view = M.inflate(context,
							R.layout.mm_author_home_list_group_item);
					if (i == 0) {
						view.findViewById(R.id.v_author_home_list_gourp_item_splite_line).setVisibility(View.GONE);
					}
					item.rootView = view;
					item.iv_author_home_group_item = (ImageView) view
							.findViewById(R.id.iv_author_home_group_item);
					item.tv_author_home_group_item = (TextView) view
							.findViewById(R.id.tv_author_home_group_item);
					holder.holderItems.add(item);
					holder.ll_author_home_group_items.addView(view);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			List<NewsBean> newsBeans = authorHomeListBean
					.getAuthorHomeListItems().get(position).getNewsGroup();
			int allCount = newsBeans.size();
			// A group with no news hides the whole item view and skips the rest of binding.
			if (allCount == 0) {
				convertView.setVisibility(View.GONE);
				return convertView;
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			NewsBean headNews = newsBeans.get(0);
			ImageLoader.getInstance().displayImage(headNews.getCoverUrl(),
					holder.iv_author_home_group_head, options128,
					StaticVar.largeIconImageLoadingDisplayListener);
			// TouchDark darkens the cover while pressed and returns false, so this click listener
			// still receives the tap.
			holder.iv_author_home_group_head.setOnTouchListener(TouchDark);
			holder.iv_author_home_group_head
					.setOnClickListener(new AutorHomeItemOnClickListener(
							authorHomeListBean.getAuthorHomeListItems()
									.get(position).getNewsGroup().get(0),
							holder.tv_author_home_group_head));
			holder.tv_author_home_group_posttime.setText(M
					.getPosttime(authorHomeListBean.getAuthorHomeListItems()
							.get(position).getPostTime()));
			holder.tv_author_home_group_head.setText(headNews.getTitle());
			// Both branches set a colour because the view may be recycled from a group whose head
			// news had the other seen state.
			if (SaveSeenIdUtil.contains(headNews.getId())) {
				holder.tv_author_home_group_head.setTextColor(context.getResources().getColor(R.color.author_list_item_text_selected));
			}else{
				holder.tv_author_home_group_head.setTextColor(context.getResources().getColor(R.color.white));
			}

			int i = 0;

			// count is the number of small rows needed; with a single news the small-row container
			// is hidden and binding ends there.
			int count = allCount - 1;
			int itemCount = holder.holderItems.size();

			if (count > 0) {
				holder.ll_author_home_group_items.setVisibility(View.VISIBLE);
			} else {
				holder.ll_author_home_group_items.setVisibility(View.GONE);
				return convertView;
			}
			// 视图item少了就加
			if (count > itemCount) {
				i = itemCount;
				for (; i < count; i++) {
					HolderItem item = new HolderItem();
					View view = M.inflate(context,
							R.layout.mm_author_home_list_group_item);
					if (i == 0) {
						view.findViewById(R.id.v_author_home_list_gourp_item_splite_line).setVisibility(View.GONE);
					}
					item.rootView = view;
					item.iv_author_home_group_item = (ImageView) view
							.findViewById(R.id.iv_author_home_group_item);
					item.tv_author_home_group_item = (TextView) view
							.findViewById(R.id.tv_author_home_group_item);
					holder.holderItems.add(item);
					holder.ll_author_home_group_items.addView(view);
				}
			}
			// Small row i shows news i+1, since news 0 is the head entry; each row gets a new
			// click listener holding that news and its title view.
			for (i = 0; i < count; i++) {
				holder.holderItems.get(i).rootView.setVisibility(View.VISIBLE);
				holder.holderItems
						.get(i)
						.rootView
						.setOnClickListener(
								new AutorHomeItemOnClickListener(newsBeans
										.get(i + 1),holder.holderItems.get(i).tv_author_home_group_item));
				holder.holderItems.get(i).tv_author_home_group_item
						.setText(newsBeans.get(i + 1).getTitle());

				// Seen state sets the title colour in both directions, since a reused row may have
				// been coloured for another news.
				if (SaveSeenIdUtil.contains(newsBeans.get(i + 1).getId())) {
					holder.holderItems.get(i).tv_author_home_group_item.setTextColor(context.getResources().getColor(R.color.author_list_item_text_selected));
				}else{
					holder.holderItems.get(i).tv_author_home_group_item.setTextColor(context.getResources().getColor(R.color.common_list_title));
				}
				ImageLoader.getInstance().displayImage(
						newsBeans.get(i + 1).getCoverUrl(),
						holder.holderItems.get(i).iv_author_home_group_item,
						options64,
						StaticVar.animateFirstDisplayListener);
			}
			// 如果视图item较实际数据多则隐藏
			if (itemCount > count) {
				// e.g. a view with 5 rows bound to a group of 3 news, count 2, hides rows 2 to 4.
				i = count;
				for (; i < itemCount; i++) {
					holder.holderItems.get(i).rootView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Views of one group item, kept as the item view's tag; holderItems only grows, and spare
		 * rows are hidden rather than removed.
		 */
		@SuppressWarnings("unused")
		private class Holder {
			LinearLayout ll_author_home_group_items;
			FrameLayout fl_author_home_group;
			ImageView iv_author_home_group_head;
			TextView tv_author_home_group_head;
			TextView tv_author_home_group_posttime;
			List<HolderItem> holderItems = new ArrayList<HolderItem>();
		}

		private class HolderItem {
			View rootView;
			ImageView iv_author_home_group_item;
			TextView tv_author_home_group_item;
		}

		/** 被选中时的颜色 */
		private final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, 50, 0, 1, 0,
				0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };
		/** 未被选中时的颜色 */
		private final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0,
				1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

		/**
		 * Each array is a 4x5 ColorMatrix; the fifth entry of the red, green and blue rows is an
		 * offset added to that channel, here -50 to darken while pressed, while the NOT_SELECTED
		 * arrays are the identity that restores the image.
		 */
		private final float[] BT_SELECTED_DARK = new float[] { 1, 0, 0, 0, -50, 0, 1, 0,
			0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };
		/** 未被选中时的颜色 */
		private final float[] BT_NOT_SELECTED_DARK = new float[] { 1, 0, 0, 0, 0, 0,
			1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
		/**
		 * Same press handling as TouchDark but with BT_SELECTED, which adds 50 to each colour
		 * channel instead.
		 */
		private final View.OnTouchListener TouchLight = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						iv.setImageDrawable(iv.getDrawable());
					} else {
						v.getBackground().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || // 松开
						event.getAction() == MotionEvent.ACTION_CANCEL) { // 撤销
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						iv.setImageDrawable(iv.getDrawable());
					} else {
						v.getBackground().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED));
						v.setBackgroundDrawable(v.getBackground());
					}
				}
				return false;
			}
		};
		/**
		 * On press the filter goes on the ImageView's drawable, or on the background for other
		 * views, which is then set again so the view redraws; release or cancel applies the
		 * identity matrix. Returning false leaves the event to the view's own click handling.
		 */
		private final View.OnTouchListener TouchDark = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED_DARK));
						iv.setImageDrawable(iv.getDrawable());
					} else {
						v.getBackground().setColorFilter(
								new ColorMatrixColorFilter(BT_SELECTED_DARK));
						v.setBackgroundDrawable(v.getBackground());
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP || // 松开
						event.getAction() == MotionEvent.ACTION_CANCEL) { // 撤销
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.getDrawable().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED_DARK));
						iv.setImageDrawable(iv.getDrawable());
					} else {
						v.getBackground().setColorFilter(
								new ColorMatrixColorFilter(BT_NOT_SELECTED_DARK));
						v.setBackgroundDrawable(v.getBackground());
					}
				}
				return false;
			}
		};

		/**
		 * Click handler for one news: adds its id to the seen set, recolours the given title at
		 * once without waiting for the list to rebind, then opens the detail screen with this
		 * adapter's author.
		 */
		class AutorHomeItemOnClickListener implements View.OnClickListener {

			private NewsBean bean;
			private TextView textView;

			public AutorHomeItemOnClickListener(NewsBean bean,TextView textView) {
				this.bean = bean;
				this.textView = textView;
			}

			@Override
			public void onClick(View v) {
				SaveSeenIdUtil.add(bean.getId());
				textView.setTextColor(context.getResources().getColor(R.color.author_list_item_text_selected));
				NewsDetailBean newsDetailBean = new NewsDetailBean();
				newsDetailBean.setAuthorBean(authorBean);
				newsDetailBean.setNewsBean(bean);
				StartActivity.startNewsDetailActivity(context, newsDetailBean);
			}
		}

	}
}
