/*
 * Hosts a row of widgets as pages of one ViewPager and passes lifecycle calls on to them. Init and
 * unload calls reach every added widget, while data requests and loads reach only the current
 * page. When a page settles, refresh lists that are neither loading nor refreshing get their
 * refresh animation stopped, the settled page is asked for its data, and an outside listener set
 * through setOnPageChangeListener then receives every event. Widgets have to be added with
 * addViewPager before onInitView, since that call initialises the views of the widgets present at
 * that time.
 */
package me.elrovik.dev.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import me.elrovik.dev.R;
import me.elrovik.dev.adapter.CommonViewPagerAdapter;
import me.elrovik.dev.utils.M;

public class CommonViewPager implements WidgetInterface {
	private Context context;
	private ViewPager vp_common_viewpager;
	private CommonViewPagerAdapter viewPagerAdapter;
	private View rootView;
	private ViewPager.OnPageChangeListener onPageChangeListener;

	public CommonViewPager(Context context) {
		this.viewPagerAdapter =  new CommonViewPagerAdapter();
		this.context = context;
	}

	@Override
	public void onInitVariable() {
		for (WidgetInterface w: viewPagerAdapter.getAllWidgets())
			w.onInitVariable();
	}

	@Override
	public void onInitEvent() {
		for (WidgetInterface w: viewPagerAdapter.getAllWidgets())
			w.onInitEvent();
	}

	@Override
	public void onInitView(final Bundle savedInstanceState) {
		rootView = M.inflate(context, R.layout.mm_common_viewpager);
		vp_common_viewpager = (ViewPager) rootView.findViewById(R.id.vp_common_viewpager);
		vp_common_viewpager.setAdapter(viewPagerAdapter);
		vp_common_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageSelected(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Only the idle state is handled here, so a swipe that passes several pages
				// triggers one data request, for the page it settles on.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// 非刷新状态 停止刷新动画
					for( int i=0; i<viewPagerAdapter.getAllWidgets().size(); ++i ) {
						if ( viewPagerAdapter.getAllWidgets().get(i) instanceof CommonRefreshListView ) {
							CommonRefreshListView v = (CommonRefreshListView) viewPagerAdapter.getAllWidgets().get(i);
							// Lists still loading or refreshing are left alone, so their own
							// completion ends the animation.
							if (!v.isLoadingOrRefreshingState() ) {
								v.refreshComplete();
							}
						}
					}
					// 请求当前页数据
					final int index = getCurrentItem();
					// The settled page is asked for data on every settle, including a return to a
					// page already visited; each widget decides in onRequestData whether to
					// refresh.
					final WidgetInterface wi = viewPagerAdapter.getAllWidgets().get(index);
					wi.onRequestData();
				}
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrollStateChanged(state);
			}
		});
		for (WidgetInterface w: viewPagerAdapter.getAllWidgets())
			w.onInitView(savedInstanceState);
	}
	
	@Override
	public void onRequestData() {
		final int idx = getCurrentItem();
		// An index beyond the widget list, as with no widgets added, makes the call do nothing.
		if (idx < viewPagerAdapter.getAllWidgets().size())
			viewPagerAdapter.getAllWidgets().get(idx).onRequestData();
	}

	@Override
	public void onLoadData() {
		final int idx = getCurrentItem();
		if (idx < viewPagerAdapter.getAllWidgets().size())
			viewPagerAdapter.getAllWidgets().get(idx).onLoadData();
	}

	@Override
	public void onUnloadData() {
		// Every page is unloaded, not only the visible one, so each can save its data.
		for (WidgetInterface wi: viewPagerAdapter.getAllWidgets()) {
			wi.onUnloadData();
		}
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	public CommonViewPagerAdapter getCommonViewPagerAdapter() {
		return viewPagerAdapter;
	}
	
	public void addViewPager(WidgetInterface widgetInterface) {
		viewPagerAdapter.addViewPager(widgetInterface);
	}

	public int getCurrentItem() {
		return vp_common_viewpager.getCurrentItem();
	}
	public void setCurrentItem(int index) {
		vp_common_viewpager.setCurrentItem(index);
		// Changing the page in code also requests that page's data at once, without waiting for
		// the scroll to settle.
		viewPagerAdapter.getAllWidgets().get(index).onRequestData();
	}

	/**
	 * Only one outside listener is kept; setting another replaces it, and null stops forwarding.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}
}
