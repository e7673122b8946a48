/*
 * Feeds a ViewPager from a list of widgets. The page count is the list size, and each page is the
 * widget's root view, added to the container when the pager asks for it and removed when the pager
 * drops it.
 */
package me.elrovik.dev.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.elrovik.dev.widgets.WidgetInterface;

/**
 * One page per widget; a page is the widget's root view, so each widget's onInitView must have run
 * before the pager lays out.
 */
public class CommonViewPagerAdapter extends PagerAdapter {
	private List<WidgetInterface> widgets;

	public CommonViewPagerAdapter() {
		this(new ArrayList<WidgetInterface>());
	}

	public CommonViewPagerAdapter(List<WidgetInterface> widgets) {
		this.widgets = widgets;
	}

	/**
	 * Returns the live list. Changes made through it reach the pager only once
	 * notifyDataSetChanged is called.
	 */
	public List<WidgetInterface> getAllWidgets() {
		return widgets;
	}

	public void addViewPager(WidgetInterface widget) {
		widgets.add(widget);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return widgets.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = widgets.get(position).getRootView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
