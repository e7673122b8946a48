/*
 * Builds a horizontally scrolling row of menu items with a rounded highlight behind the selected
 * one, and keeps it in step with a ViewPager. onInitView inflates the layout and adds every menu's
 * view, onInitVariable sets the pixel step sizes and onInitEvent measures the row to create the
 * highlight, so they must run in that order before paging starts. While the user drags,
 * onPageScrolled slides the highlight by the page offset. onPageSelected scrolls the row to show
 * the chosen item, and selcectedMenu then walks the highlight's margin and width to it in timed
 * steps.
 */
package me.elrovik.dev.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.frame.utils.Utils;

import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.M;

/**
 * Top menu navigation bar 顶部主要导航栏菜单 
 */
public class NavBarTopMenus implements WidgetInterface, ViewPager.OnPageChangeListener {

	private Context context = null;
	private View refresh = null;
	private LinearLayout ll_nav_bar_top_menus = null;
	private FrameLayout fl_nav_bar_top_menus = null;
	private HorizontalScrollView hsv_nav_bar_top_menus = null;
	private View menuSelectedBg = null;
	private FrameLayout.LayoutParams menuSelectedBgLayoutParams = null;
	private View rootView = null;
	/**
	 * Width that drag movement is scaled by; refreshed from the highlight's current width when
	 * each drag starts.
	 */
	private int menuSelectedBgWidth = 0;
	/**
	 * Last page offset seen during a drag, so each scroll callback moves the highlight only by the
	 * change since the previous one.
	 */
	private float delta = 0;
	/**
	 * Largest change, in pixels, that one animation step makes to the highlight's margin or width.
	 */
	private int step = 0;
	
	/**
	 * Extra pixels scrolled past an item's width when onPageSelected brings it into view.
	 */
	private int step2 = 0;
	private View.OnClickListener refreshOnClickListener = null;
	
	//Set when dragging starts, so the first scroll callback records the starting page and offset
	private boolean start = false;
	/**
	 * Page the current drag tracks; -1 stops tracking until the next drag begins.
	 */
	private int pageIndex = -1;
	
	private List<Menu> menus;
	private Handler handler = new Handler();
	private Runnable selectionStep = null;

	public NavBarTopMenus(Context context, List<Menu> menus){
		this.context = context;
		this.menus = menus;
	}
	
	public void setRefreshOnClickListener(View.OnClickListener refreshOnClickListener)
	{
		this.refreshOnClickListener = refreshOnClickListener;
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		
		rootView = M.inflate(context, R.layout.mm_nav_bar_top_menus);
		ll_nav_bar_top_menus = (LinearLayout)rootView.findViewById(R.id.ll_nav_bar_top_menus);
		fl_nav_bar_top_menus = (FrameLayout)rootView.findViewById(R.id.fl_nav_bar_top_menus);
		hsv_nav_bar_top_menus = (HorizontalScrollView)rootView.findViewById(R.id.hsv_nav_bar_top_menus);
		refresh = rootView.findViewById(R.id.iv_btn_refresh);
		
		refresh.setOnClickListener(new RefreshOnClickListener());
		
		for(Menu menu : menus)
		{
			ll_nav_bar_top_menus.addView(menu.getRootView());
		}
		
		changeMenuTextColor(0);
	}

	@Override
	public void onInitVariable() {
		
		step = Utils.dip2px(context, 20.0f);
		step2 = Utils.dip2px(context, 20.0f);
	}

	@Override
	public void onInitEvent() {
		
		
		if(menus.size() > 0)
		{
			// A measure and layout pass on the detached view yields the first item's width and the
			// row's height and position before anything is on screen.
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
			this.rootView.measure(widthMeasureSpec, heightMeasureSpec);
			this.rootView.layout(0,0, this.rootView.getMeasuredWidth(), this.rootView.getMeasuredHeight());
			
			int w = ll_nav_bar_top_menus.getChildAt(0).getMeasuredWidth();
			int h = ll_nav_bar_top_menus.getMeasuredHeight();
			int l = ll_nav_bar_top_menus.getLeft();
			int t = ll_nav_bar_top_menus.getTop();
			
			menuSelectedBg = new View(context);
			menuSelectedBg.setBackgroundResource(R.drawable.mm_shape_common_round_btn);
			// The highlight starts over the first item, 4 px taller than the row, and is added at
			// index 0 of the frame so it draws beneath the items.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h + 4);
			lp.setMargins(l, t, 0, 0);
			menuSelectedBg.setLayoutParams(lp);
			fl_nav_bar_top_menus.addView(menuSelectedBg, 0);
			
			menuSelectedBgLayoutParams = lp;
			
			menuSelectedBgWidth = w;
		}
	}

	@Override
	public void onRequestData() {
		
	}

	@Override
	public void onLoadData() {
		
	}

	@Override
	public void onUnloadData() {
		
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch(state)
		{
		case ViewPager.SCROLL_STATE_DRAGGING:
			menuSelectedBgWidth = menuSelectedBgLayoutParams.width; 
			
			delta = 0;
			start = true;
			pageIndex = -1;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		if(start)
		{
			start = false;
			delta = positionOffset;
			pageIndex = position;
		}else{
			
			// Example: width 120 px and an offset moving from 0.10 to 0.35 give a change of 0.25,
			// so the margin grows by 30 px. Once the pager reports a different position, updates
			// stop for the rest of the drag.
			if(position == pageIndex)
			{
				delta = positionOffset - delta;
				int w = (int)(menuSelectedBgWidth * delta);
				menuSelectedBgLayoutParams.leftMargin += w;
				menuSelectedBg.setLayoutParams(menuSelectedBgLayoutParams);
				menuSelectedBg.invalidate();
				delta = positionOffset;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		
		// Positions past the last menu are ignored.
		if(position < menus.size())
		{
			
			View v = menus.get(position).getRootView();
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			// If the item's right edge passes the scroll view's right edge, scroll forward by its
			// width plus step2; if its left edge lies before the left edge, scroll back by the
			// same amount.
			if((xy[0] + v.getWidth())  > hsv_nav_bar_top_menus.getRight())
			{
				hsv_nav_bar_top_menus.scrollTo(hsv_nav_bar_top_menus.getScrollX() + v.getWidth() + step2, hsv_nav_bar_top_menus.getTop());
			}else if(xy[0] < hsv_nav_bar_top_menus.getLeft())
			{
				hsv_nav_bar_top_menus.scrollTo(hsv_nav_bar_top_menus.getScrollX() - v.getWidth() - step2, hsv_nav_bar_top_menus.getTop());
			}
			
			selcectedMenu(position);
		}
	}
	
	public void selcectedMenu(final int index)
	{
		changeMenuTextColor(index);
		
		// Ends drag tracking so onPageScrolled stops moving the highlight while the steps run.
		pageIndex = -1;

		View menuView = menus.get(index).getRootView();
		
		final int l = menuView.getLeft();
		final int w = menuView.getWidth();
		
		// A newer selection stops the step still pending, so only one animation moves the highlight.
		handler.removeCallbacks(selectionStep);
		// Animate the selection background towards the menu item step by step
		if(l != menuSelectedBgLayoutParams.leftMargin || w != menuSelectedBgLayoutParams.width)
		{
			selectionStep = new Runnable(){

				@Override
				public void run() {
					
					// Each run moves margin and width at most step toward the target and snaps
					// once within step, e.g. step 40 and margin 0 heading to 100 gives 40, 80,
					// then 100. It then calls selcectedMenu again, which posts the next step 10 ms
					// later until both match.
					int len = l - menuSelectedBgLayoutParams.leftMargin;
					if(Math.abs(len) > step)
					{
						menuSelectedBgLayoutParams.leftMargin += len > 0 ? step : -1 * step;
					}else{
						menuSelectedBgLayoutParams.leftMargin = l;
					}
					
					len = w - menuSelectedBgLayoutParams.width;
					if(Math.abs(len) > step)
					{
						menuSelectedBgLayoutParams.width += len > 0 ? step : -1 * step;
					}else{
						menuSelectedBgLayoutParams.width = w;
					}
					menuSelectedBg.setLayoutParams(menuSelectedBgLayoutParams);
					menuSelectedBg.invalidate();
					selcectedMenu(index);
				}
				
			};
			handler.postDelayed(selectionStep, 10);
		}
	}
	
	public void setMenusOnClickListener(List<View.OnClickListener> onClickListeners)
	{
		for(int i = 0; i < menus.size(); i++)
		{
			// Menus without a matching listener keep their current one; extra listeners are
			// ignored.
			if(i < onClickListeners.size())
			{
				menus.get(i).setOnClickListener(onClickListeners.get(i));
			}
		}
	}
	
	/**
	 * An index outside the list paints every menu in the normal color.
	 */
	public void changeMenuTextColor(int selectedIndex)
	{
		for(int i = 0; i < menus.size(); i++)
		{
			if( i == selectedIndex) 
			{
				menus.get(i).setTextColor(M.getColor(R.color.nav_bar_channel_selected));
			}else{
				menus.get(i).setTextColor(M.getColor(R.color.nav_bar_channel));
			}
		}
	}
	
	private class RefreshOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			refresh.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mm_nav_bar_refresh));
			if(refreshOnClickListener != null)
			{
				refreshOnClickListener.onClick(v);
			}
		}
	}
}
