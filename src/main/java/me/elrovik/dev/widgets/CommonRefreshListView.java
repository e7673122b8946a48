/*
 * Builds a list screen: a pull-to-refresh list whose header holds the paging banner and an
 * optional top view, with data loading left to subclasses. onInitView inflates the layout, adds
 * the banner as a list header and wires it up; onInitEvent must follow, since it attaches the
 * refresh, load-more, item-click and page-settle listeners to those views. A pull or refresh()
 * sets isRefresh and calls requestHeaderData, while load-more calls requestListData. Taps on
 * banner pages go to onListHeadItemClick with whichever banner adapter is current at the time of
 * the tap.
 */
package me.elrovik.dev.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.frame.activity.BaseActivity;
import com.frame.utils.Utils;
import com.mm.mid.widgets.RefreshMoreListView;

import me.elrovik.dev.R;
import me.elrovik.dev.adapter.CommonListHeaderPagerAdapter;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.utils.M;

public abstract class CommonRefreshListView implements WidgetInterface {
	private BaseActivity context;
	private BaseAdapter listAdapter;
	private CommonListHeaderViewPager listHeaderViewPager;
	private RefreshMoreListView refreshMoreListView;
	private View rootView;
	private boolean isRefresh = false;
	/**
	 * True until the first onRequestData, so the first request always refreshes even when the list
	 * already has rows.
	 */
	private boolean isLoadData = true;
	private CommonListHeaderPagerAdapter listHeaderPagerAdapter;
	private View listHeadTopView;

	public CommonRefreshListView(BaseActivity context, BaseAdapter listAdapter, View listHeadTopView) {
		this.context = context;
		this.listAdapter = listAdapter;
		this.listHeaderPagerAdapter = new CommonListHeaderPagerAdapter(context);
		this.listHeadTopView  = listHeadTopView;
	}
	
	@Override
	public void onInitVariable() {
	}
	
	@Override
	public void onInitEvent() {
		// Uses the list view without a null check, so onInitView has to run first.
		refreshMoreListView.setonRefreshListener(new RefreshMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull only asks for header data; the subclass decides whether list data
				// follows.
				isRefresh = true;
				requestHeaderData();
			}
		});
		refreshMoreListView.setonLoadMoreListener(new RefreshMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestListData();
			}
		});
		refreshMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				onListItemClick(listAdapter, parent, view, position, id);
			}
		});
		// The banner only exists after onInitView; without it no page listener is attached.
		if (listHeaderViewPager != null)
			listHeaderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					if (state == ViewPager.SCROLL_STATE_IDLE) {
						// Turning scrolling off once a page settles means only a new drag, the
						// timer or a data update can move the banner.
						listHeaderViewPager.setCanScroll(false);
						listHeaderViewPager.changePageTagBg();
					}
				}
			});
	}
	
	@Override
	public void onInitView(final Bundle savedInstanceState) {
		rootView = M.inflate(context, R.layout.mm_news_refresh_list);
		refreshMoreListView = (RefreshMoreListView) rootView.findViewById(R.id.rmlv_news_List);
		// 添加listHeaderViewPager
		final View listHeaderViewPagerView = M.inflate(context, R.layout.mm_news_refresh_list_header);
		// The banner is added only while the list has fewer than two header views.
		if (refreshMoreListView.getHeaderViewsCount() < 2) {
			refreshMoreListView.addHeaderView(listHeaderViewPagerView);
		}
		listHeaderViewPager = (CommonListHeaderViewPager) listHeaderViewPagerView.findViewById(R.id.vp_list_head_bottom);
		// The banner adapter built in the constructor is empty until updateListHeaderData supplies
		// a bean, so at first the banner stays hidden.
		listHeaderViewPager.onInitiView(context, refreshMoreListView, listHeaderViewPagerView, new MyListHeaderOnClickListener(), listHeaderPagerAdapter, listHeadTopView);
		refreshMoreListView.setAdapter(listAdapter);
	}

	@Override
	public void onRequestData() {
		// The list's adapter includes header and footer rows, so a count of two or fewer is
		// treated as an empty list and triggers another refresh.
		final int count = refreshMoreListView.getAdapter().getCount();
		if(isLoadData || count <= 2) {
			isLoadData = false;
			refresh();
		}
	}

	@Override
	public void onLoadData() {
		if(listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUnloadData() {
		saveListDataToFile();
	}

	@Override
	public View getRootView() {
		return rootView;
	}
	
	public void refresh() {
		isRefresh = true;
		// The list shows its refreshing state before the request starts, so the subclass must call
		// refreshComplete or onRefreshComplete to end it.
		refreshMoreListView.setStateRefreshing();
		requestHeaderData();
		// Without a network the request is still made; the toast only warns the user.
		if(!Utils.isNetAvailable(context))
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_LONG).show();
	}

	public void refreshComplete() {
		refreshMoreListView.onRefreshComplete();
	}

	public void setListAdapter(BaseAdapter listAdapter) {
		this.listAdapter = listAdapter;
		refreshMoreListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}
	
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public void setDivider(final Drawable drawable) {
		refreshMoreListView.setDivider(drawable);
		// Whatever drawable is passed, dividers are drawn one pixel high.
		refreshMoreListView.setDividerHeight(1);
	}

	public void setFooterFailState() {
		refreshMoreListView.setFooterFailState();
	}
	public void setFooterLoadingState() {
		refreshMoreListView.setFooterLoadingState();
	}
	public void setFooterNoMoreDataState() {
		refreshMoreListView.setFooterNoMoreDataState();
	}
	public void removeFooterView() {
		refreshMoreListView.removeFooterView();
	}
	public boolean isFooterViewRemoved() {
		return refreshMoreListView.isFooterViewRemoved();
	}
	public void setFooterIdleState() {
		refreshMoreListView.setFooterIdleState();
	}
	public void updateListHeaderData(final NewsListBean newsListHeadBean) {
		// Replaces the stored adapter, so later banner taps report pages of this new data.
		listHeaderPagerAdapter = new CommonListHeaderPagerAdapter(context, newsListHeadBean);
		listHeaderViewPager.updateListHeaderData(listHeaderPagerAdapter);
	}
	public void updateListHeaderData() {
		listHeaderViewPager.updateListHeaderData(listHeaderPagerAdapter);
	}
	public abstract void onListItemClick(BaseAdapter adapter, AdapterView<?> parent, View view, int position, long id);
	public abstract void onListHeadItemClick(PagerAdapter adapter, int pos);
	public abstract void requestHeaderData();
	public abstract void requestListData();
	public abstract void saveListDataToFile();
	public RefreshMoreListView getRefreshMoreListView() {
		return refreshMoreListView;
	}
	public void onRefreshComplete() {
		refreshMoreListView.onRefreshComplete();
	}
	/**
	 * Routes banner taps to the subclass along with the adapter currently stored in the field.
	 */
	private class MyListHeaderOnClickListener implements CommonListHeaderViewPager.ListHeaderOnClickListener {

		@Override
		public void onClick(int page) {
			onListHeadItemClick(listHeaderPagerAdapter, page);
		}
	}
	public void addListData(NewsListBean data) {
		// Reattaches the current list adapter and redraws it; the rows come from whatever the
		// adapter already holds.
		setListAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}
	public boolean isLoadingOrRefreshingState() {
		return refreshMoreListView.isLoadingOrRefreshingState();
	}
}
