/*
 * Builds a news page with one tab per channel, each tab holding a pull-to-refresh list inside a
 * view pager. Channel names and ids come from the cached splash data, or from the built-in
 * Constant.CHANNLES table when that data lists no channels. The caller must run the
 * WidgetInterface steps in order: onInitVariable, then setRootView before onInitView, which looks
 * up its containers in the root view, then onInitEvent. The later data steps are passed on to the
 * menus, the top bar and the pager. Page i, menu i and list i all belong to channel i, because
 * every list is filled in channel order.
 */
package me.elrovik.dev.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.frame.net.RequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.activity.AuthorHomeActivity;
import me.elrovik.dev.adapter.CommonListHeaderPagerAdapter;
import me.elrovik.dev.bean.ChannelBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.service.RemoteService;
import me.elrovik.dev.utils.Constant;
import me.elrovik.dev.utils.ImageOptions;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.SaveSeenIdUtil;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;
import me.elrovik.dev.utils.StaticVar;

/**
 * news widget, this is the main page to display the news list.
 */
public class NewsHomePage implements WidgetInterface
{
	/**
	 * Set only through setRootView; onInitView calls findViewById on it, so it must be set before
	 * that step or a NullPointerException follows.
	 */
	private View rootView;
	private BaseActivity context;
	
	/**
	 * Parallel to newsChannels: menus.get(i) is the tab label for newsChannels.get(i).
	 */
	private List<Menu> menus;
	private NavBarTopMenus navBarTopMenus;
	private CommonViewPager commonViewPager;
	
	/**
	 * Same order as the pager pages, so the pager's current item indexes straight into this list.
	 */
	private List<NewseRefreshListView> newseRefreshListViews;
	private List<NewsChannel> newsChannels;
	
	public NewsHomePage(BaseActivity context)
	{
		this.context = context;
	}
	
	@Override
	public void onInitVariable()
	{	
		NewsChannel newsChannel;
		newsChannels = new ArrayList<NewsChannel>();
		
		SplashBean splashBean = SaveUtil.getSplashBean();
		// With an empty cached channel list, each Constant.CHANNLES row is read as a String name
		// at index 0 and an Integer channel id at index 1.
		if(splashBean.getChannelListBean().getChannelBeans().size() > 0){

			for(ChannelBean channelBean : splashBean.getChannelListBean().getChannelBeans()){
				newsChannel = new NewsChannel(channelBean.getChannelName(), channelBean.getChannel());
				newsChannels.add(newsChannel);
			}
		}else{
			for(int i = 0; i < Constant.CHANNLES.length; i++){
				newsChannel = new NewsChannel((String)Constant.CHANNLES[i][0], (Integer)Constant.CHANNLES[i][1]);
				newsChannels.add(newsChannel);
			}
		}

		newseRefreshListViews = new ArrayList<NewseRefreshListView>();
		
		menus = new ArrayList<Menu>();
		for(NewsChannel tmp : newsChannels)
		{
			Menu menu = new Menu(context, tmp.name);
			menus.add(menu);
		}
		// Every menu is created first and only then initialised, in a second pass.
		for(Menu tmp : menus)
		{
			tmp.onInitVariable();
		}
		navBarTopMenus = new NavBarTopMenus(context, menus);
		navBarTopMenus.onInitVariable();
		
		commonViewPager = new CommonViewPager(context);
		commonViewPager.onInitVariable();
		
		// Each list starts from what SaveUtil has stored under the channel id, which
		// saveListDataToFile writes back; its page is added in channel order to keep indexes
		// aligned.
		for(NewsChannel tmp : newsChannels){
			NewsListBean newsListBean = SaveUtil.getNewsListBean(tmp.channel);
			NewsListAdapter newsListAdapter = new NewsListAdapter(context, newsListBean);
			
			NewseRefreshListView newseRefreshListView = new NewseRefreshListView(context, newsListAdapter, null, tmp);
			newseRefreshListViews.add(newseRefreshListView);
			commonViewPager.addViewPager(newseRefreshListView);
		}
	}

	@Override
	public void onInitView(Bundle savedInstanceState)
	{
		for(Menu tmp : menus)
		{
			tmp.onInitView(savedInstanceState);
		}
		navBarTopMenus.onInitView(savedInstanceState);
		commonViewPager.onInitView(savedInstanceState);
		
		ViewGroup mFlNavBarTop = (ViewGroup) rootView.findViewById(R.id.fl_nav_bar_top);
		mFlNavBarTop.addView(navBarTopMenus.getRootView());
		ViewGroup mFlCommonPageBody = (ViewGroup) rootView.findViewById(R.id.fl_common_page_body);
		mFlCommonPageBody.addView(commonViewPager.getRootView());
		ViewGroup mFlNavBarBottom = (ViewGroup) rootView.findViewById(R.id.fl_nav_bar_bottom);
		// This page uses only the top bar and the body, so the bottom bar container is hidden.
		mFlNavBarBottom.setVisibility(View.GONE);
	}

	@Override
	public void onInitEvent()
	{
		for(Menu tmp : menus)
		{
			tmp.onInitEvent();
		}
		navBarTopMenus.onInitEvent();
		commonViewPager.onInitEvent();
		// The top bar receives page changes so it can follow swipes.
		commonViewPager.setOnPageChangeListener(navBarTopMenus);
		commonViewPager.setCurrentItem(0);
		
		navBarTopMenus.setRefreshOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Refreshes only the visible channel; e.g. with the pager on item 2, the third
				// channel's list reloads.
				int index = commonViewPager.getCurrentItem();
				newseRefreshListViews.get(index).refresh();
			}});
		
		View.OnClickListener onClickListener;
		final List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
		for(int i = 0; i < menus.size(); i++)
		{
			// Each listener needs its own final copy of the index; e.g. the third menu's listener
			// always selects page 2.
			final int pageIndex = i;
			onClickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					commonViewPager.setCurrentItem(pageIndex);
				}};
			onClickListeners.add(onClickListener);
		}
		// Listeners are in menu order, so listener i goes with menu i.
		navBarTopMenus.setMenusOnClickListener(onClickListeners);
	}

	@Override
	public void onRequestData()
	{
		// Fans the step out in the same order as the init steps: menus, then top bar, then pager.
		for(Menu tmp : menus)
		{
			tmp.onRequestData();
		}
		navBarTopMenus.onRequestData();
		commonViewPager.onRequestData();
	}

	@Override
	public void onLoadData()
	{
		for(Menu tmp : menus)
		{
			tmp.onLoadData();
		}
		navBarTopMenus.onLoadData();
		commonViewPager.onLoadData();
	}

	@Override
	public void onUnloadData()
	{
		for(Menu tmp : menus)
		{
			tmp.onUnloadData();
		}
		navBarTopMenus.onUnloadData();
		commonViewPager.onUnloadData();
	}

	@Override
	public View getRootView()
	{
		return rootView;
	}

	public void setRootView(View rootView)
	{
		this.rootView = rootView;
	}
	
	/**
	 * One channel's list page. requestHeaderData starts the chain: its callback updates the header
	 * and then calls requestListData, whose callback fills the adapter and sets the footer state.
	 */
	private class NewseRefreshListView extends CommonRefreshListView
	{
		private BaseActivity context;
		private NewsChannel newsChannel;
		
		/**
		 * Paging cursor: 0 asks for the newest items; after each non-empty page it holds the id of
		 * that page's last entry.
		 */
		private long fromId;
		private NewsListAdapter newsListAdapter;
		private RequestCallback listHeaderCallback;
		private RequestCallback newsListCallback;
		
		public NewseRefreshListView(BaseActivity context, NewsListAdapter newsListAdapter, View listHeadTopView, NewsChannel newsChannel)
		{
			super(context, newsListAdapter, listHeadTopView);
			this.context = context;
			this.newsChannel = newsChannel;
			this.newsListAdapter = newsListAdapter;
			this.fromId = 0;
			
			listHeaderCallback = new RequestCallback(){

				@Override
				public void onSuccess(Object object)
				{
					if(object instanceof NewsListBean){
						// A refresh resets the cursor before the list request, so the newest page
						// is fetched and the old rows are dropped in newsListCallback.
						if(isRefresh()){
							fromId = 0;
							setRefresh(false);
						}
			
						NewsListBean newsListHeadBean = (NewsListBean) object;
						updateListHeaderData(newsListHeadBean);
						requestListData();
					}
				}

				@Override
				public void onFail(Exception e)
				{
					onRefreshComplete();
					setFooterFailState();
				}};
				
			newsListCallback = new RequestCallback(){

				@Override
				public void onSuccess(Object object)
				{
					onRefreshComplete();
					if (object instanceof NewsListBean) {
						NewsListBean newsListBean = (NewsListBean) object;
						if(newsListBean.getNewsList().size() > 0){
							// With the cursor at 0 the old rows are cleared first, so a refresh
							// replaces the list instead of merging into it. At any other cursor
							// the page is merged into the existing rows.
							if(fromId == 0){
								NewseRefreshListView.this.newsListAdapter.clear();
							}
							
							NewseRefreshListView.this.newsListAdapter.addNewsListBean(newsListBean);
							// The next cursor comes from the last entry of the received page, not
							// from the adapter list that addNewsListBean has just sorted.
							fromId = newsListBean.getNewsList().get(newsListBean.getNewsList().size() - 1).getNewsBean().getId();
							
							NewseRefreshListView.this.setFooterIdleState();
						}else{
							// An empty page leaves the cursor unchanged and marks the footer as
							// having no more data.
							NewseRefreshListView.this.setFooterNoMoreDataState();
						}
					} else {
						setFooterFailState();
					}
				}

				@Override
				public void onFail(Exception e)
				{
					onRefreshComplete();
					setFooterFailState();
				}};
		}
		
		@Override
		public void requestHeaderData()
		{
			RemoteService.getInstance().getHeaderNewsAtNewsList(listHeaderCallback, this.newsChannel.channel);
		}

		@Override
		public void requestListData()
		{
			RemoteService.getInstance().getNewsList(newsListCallback, this.newsChannel.channel, fromId);
		}

		@Override
		public void onListItemClick(BaseAdapter listAdapter,
				AdapterView<?> parent, View view, int position, long id) {
			
			if (listAdapter instanceof NewsListAdapter) {
				NewsListAdapter newsListAdapter = (NewsListAdapter) listAdapter;
				// List positions run two ahead of adapter positions, so list position 2 maps to
				// item 0.
				NewsDetailBean newsDetailBean = newsListAdapter.getNewsDetailBeanByPosition(position - 2);
				// Only normal news ids are recorded as seen; getView colours the titles of seen
				// ids with the pressed colour.
				if(newsDetailBean.getNewsBean().isNormalNewsType()){
					SaveSeenIdUtil.add(newsDetailBean.getNewsBean().getId()); // 添加已经浏览过的ID.
				}

				StartActivity.startNewsDetailActivity(context, newsListAdapter.getNewsDetailBeanByPosition(position - 2));
			
			}
		}
		
		@Override
		public void onListHeadItemClick(PagerAdapter listHeaderPagerAdapter, int index)
		{
			// Exact class comparison, so a subclass of CommonListHeaderPagerAdapter is ignored,
			// unlike the instanceof check in onListItemClick.
			if(listHeaderPagerAdapter.getClass() == CommonListHeaderPagerAdapter.class){
				CommonListHeaderPagerAdapter commonListHeaderPagerAdapter = (CommonListHeaderPagerAdapter) listHeaderPagerAdapter;
				NewsDetailBean newsDetailBean = commonListHeaderPagerAdapter.getNewsListHeadItemBean(index);
				if(newsDetailBean.getNewsBean().isNormalNewsType()){
					SaveSeenIdUtil.add(newsDetailBean.getNewsBean().getId()); // 添加已经浏览过的ID.
				}

				StartActivity.startNewsDetailActivity(context, newsDetailBean);
			}
		}

		@Override
		public void saveListDataToFile()
		{
			// Stores the adapter's current bean under this channel's id, where onInitVariable
			// reads it back.
			SaveUtil.saveNewsListBean(newsListAdapter.getNewsListBean(), this.newsChannel.channel);
		}
		
	}
	
	/**
	 * Shows one NewsListBean whose news list it changes in place.
	 */
	private class NewsListAdapter extends BaseAdapter {
		private final BaseActivity context;
		private NewsListBean newsListBean;
		private DisplayImageOptions options;

		public NewsListAdapter(BaseActivity context, NewsListBean newsListBean) {
			this.newsListBean = newsListBean;
			this.context = context;
			this.options = ImageOptions.getDisplayImageOptions(R.drawable.elrovik64x64);
		}

		/**
		 * Adds only entries not already contained (by equals), then sorts by the entries' natural
		 * order and notifies only when something was added. For example, existing [A, B] plus
		 * incoming [B, C] gives a sorted [A, B, C].
		 */
		public void addNewsListBean(NewsListBean newsListBean) {
			boolean isChange = false;
			for (NewsDetailBean bean : newsListBean.getNewsList()) {
				if (!this.newsListBean.getNewsList().contains(bean)) {
					this.newsListBean.getNewsList().add(bean);
					isChange = true;
				}
			}

			if (isChange) {
				Collections.sort(this.newsListBean.getNewsList());
				this.notifyDataSetChanged();
			}
		}

		public NewsListBean getNewsListBean() {
			return this.newsListBean;
		}

		/**
		 * Does not notify. In newsListCallback it is always followed by addNewsListBean with a
		 * non-empty page into the emptied list, so every entry counts as new and that call
		 * notifies.
		 */
		public void clear() {
			newsListBean.getNewsList().clear();
		}

		/**
		 * Positions at or past the list size give null instead of an item.
		 */
		public NewsDetailBean getNewsDetailBeanByPosition(int position) {
			if (position < newsListBean.getNewsList().size()) {
				return newsListBean.getNewsList().get(position);
			}
			return null;
		}

		@Override
		public int getCount() {
			return newsListBean.getNewsList().size();
		}

		/**
		 * Returns the position itself, not the news item.
		 */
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
			// An inflated row is reused through its tag, so findViewById runs once per row view.
			Holder holder;
			if (convertView == null) {
				holder = new Holder();

				convertView = context.getLayoutInflater().inflate(
						R.layout.mm_news_refresh_list_item, null);
				holder.llNewsItemLeft = (LinearLayout) convertView
						.findViewById(R.id.ll_news_item_left);
				holder.newsAuthorHeadImg = (ImageView) convertView
						.findViewById(R.id.iv_news_author_head_image);
				holder.newsTitle = (TextView) convertView
						.findViewById(R.id.tv_news_title);
				holder.newsAuthor = (TextView) convertView
						.findViewById(R.id.tv_news_author);
				holder.newsSummary = (TextView) convertView
						.findViewById(R.id.tv_news_summary);
				holder.posttime = (TextView) convertView
						.findViewById(R.id.tv_news_posttime);
				holder.newNumber = (TextView) convertView
						.findViewById(R.id.tv_news_newnumber);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			NewsDetailBean newsDetailBean = newsListBean.getNewsList().get(
					position);
			// A new listener is made on each bind, so a recycled row opens the author of the item
			// it now shows.
			NewsItemOnClickListener listener = new NewsItemOnClickListener(
					newsDetailBean);
			holder.newsTitle.setText(newsDetailBean.getNewsBean().getTitle());
			holder.newsSummary.setText(newsDetailBean.getNewsBean().getDigest());
			holder.posttime.setText(M.getPosttime(newsDetailBean
					.getNewsBean().getPostTime()));
			// Shows the author's new-item count followed by the character 新.
			holder.newNumber.setText(newsDetailBean.getAuthorBean().getNewNum()
					+ "新");
			holder.newsAuthor.setText(newsDetailBean.getAuthorBean().getName());
			
			// Both branches set a colour, so a recycled row does not keep the previous item's
			// colour.
			if(SaveSeenIdUtil.contains(newsDetailBean.getNewsBean().getId())){
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.common_list_title_pressed));
			}else{
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.common_list_title));
			}

			holder.llNewsItemLeft.setOnClickListener(listener);
			// The author's head image is loaded through the activity's image loader, with the
			// placeholder options made in the constructor.
			context.imageLoader.displayImage(newsDetailBean.getAuthorBean()
					.getHeadUrl(), holder.newsAuthorHeadImg, options,
					StaticVar.animateFirstDisplayListener);

			return convertView;
		}

		class Holder {
			LinearLayout llNewsItemLeft;
			ImageView newsAuthorHeadImg;
			TextView newNumber;
			TextView newsAuthor;

			TextView newsTitle;
			TextView newsSummary;
			TextView posttime;
		}

		/**
		 * Opens the author home page for the bean captured when the row was bound.
		 */
		class NewsItemOnClickListener implements View.OnClickListener {
			private NewsDetailBean bean;

			public NewsItemOnClickListener(NewsDetailBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The author bean is passed as a Parcelable extra under KEY_AUTHOR_BEAN.
				intent.putExtra(AuthorHomeActivity.KEY_AUTHOR_BEAN,
						(Parcelable) bean.getAuthorBean());
				context.startActivity(AuthorHomeActivity.class, intent);
				// Slides the new screen in from the right.
				context.overridePendingTransition(R.anim.right_in, R.anim.none);
			}
		}
	}
	
	/**
	 * Holds the tab label and the channel id, which is used both for requests and as the cache
	 * key.
	 */
	private class NewsChannel{
		public String name;
		public int channel;
		
		public NewsChannel(){
			
		}
		
		public NewsChannel(String name, int channel){
			this.name = name;
			this.channel = channel;
		}
	}
}
