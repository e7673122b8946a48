/*
 * Keeps a two-item bottom bar (home and love) in step with one selected value, painting the chosen
 * item with the selected color and pressed icon. The host passes the inflated view to setRootView
 * before onInitView looks up the item views. onInitEvent wires one click listener to both
 * containers, and onLoadData paints the selection given to the constructor. A tap on the item not
 * yet selected stores it, repaints and reports it to the optional listener, while setSelectItem
 * repaints without reporting.
 */
package me.elrovik.dev.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.activity.BaseActivity;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.M;

/**
 * 底部导航栏
 */

public class NavBarBottomHome implements WidgetInterface {

	/**
	 * Values held in navSelected; any other value, such as the initial 0, leaves both items
	 * painted as unselected.
	 */
	public static final byte NAV_SELECTED_HOME = 1;
	public static final byte NAV_SELECTED_LOVE = 2;
	/**
	 * 外部容器
	 */
	private View rootView = null;
	/**
	 * Used only to resolve the two text colors in changeBarBg.
	 */
	private BaseActivity context = null;
	/**
	 * 监听器
	 */
	private View.OnClickListener navClick = null;
	/**
	 * 导航栏 home 容器
	 */
	private LinearLayout homeLayout = null;
	private TextView tvHome = null;
	private ImageView ivHome = null;

	/**
	 * 导航栏 love 容器
	 */
	private LinearLayout loveLayout = null;
	private TextView tvLove = null;
	private ImageView ivLove = null;

	private byte navSelected = 0;

	/**
	 * navSelected is the item painted once onLoadData runs; it is not reported to the listener.
	 */
	public NavBarBottomHome(BaseActivity context, byte navSelected){
		this.context = context;
		this.navSelected = navSelected;
	}
	
	
	@Override
	public void onInitView(Bundle savedInstanceState) {

		// rootView stays null until setRootView runs, so that call must come first.
		homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_nav_bar_bottom_home);
		loveLayout = (LinearLayout) rootView.findViewById(R.id.ll_nav_bar_bottom_love);

		tvHome = (TextView) rootView.findViewById(R.id.tv_nav_bar_bottom_home);
		ivHome = (ImageView) rootView.findViewById(R.id.iv_nav_bar_bottom_home);

		tvLove = (TextView) rootView.findViewById(R.id.tv_nav_bar_bottom_love);
		ivLove = (ImageView) rootView.findViewById(R.id.iv_nav_bar_bottom_love);
	}

	@Override
	public void onInitVariable() {

	}

	@Override
	public void onInitEvent() {

		navClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.ll_nav_bar_bottom_home:
					// Tapping the item already selected does nothing, so the listener hears only
					// real changes.
					if(navSelected != NAV_SELECTED_HOME)
					{
						navSelected = NAV_SELECTED_HOME;
						changeBarBg();
						if(notifySelectedItemListener != null)
						{
							notifySelectedItemListener.notifySelectedItem(navSelected);
						}
					}
					break;
				case R.id.ll_nav_bar_bottom_love:
					if(navSelected != NAV_SELECTED_LOVE)
					{
						navSelected = NAV_SELECTED_LOVE;
						changeBarBg();
						if(notifySelectedItemListener != null)
						{
							notifySelectedItemListener.notifySelectedItem(navSelected);
						}
					}
					break;
				}
			}
		};
		
		homeLayout.setOnClickListener(navClick);
		loveLayout.setOnClickListener(navClick);
	}

	@Override
	public void onRequestData() {

	}

	@Override
	public void onLoadData() {
		changeBarBg();
	}

	@Override
	public void onUnloadData() {

	}

	public void onDestroy() {

	}

	@Override
	public View getRootView() {
		return rootView;
	}

	public byte getSelectddItem()
	{
		return navSelected;
	}

	public void setSelectItem(byte selectItem)
	{
		this.navSelected = selectItem;
		// Repaints at once but does not notify the listener, and it must follow onInitView because
		// changeBarBg touches the item views.
		changeBarBg();
	}

	public boolean isSelectedHome()
	{
		return navSelected == NAV_SELECTED_HOME;
	}

	public boolean isSelectedLove()
	{
		return navSelected == NAV_SELECTED_LOVE;
	}
	/**
	 * 选中某项时，选中项和非选中项发生变化
	 */
	public void changeBarBg()
	{
		// Both items are first reset to the normal color and icon, then only the selected one is
		// overwritten, so moving from home to love leaves home shown as unselected.
		int norColor = M.getColor(context, R.color.nav_bar_channel);
		int selColor = M.getColor(context, R.color.nav_bar_channel_selected);

		tvHome.setTextColor(norColor);
		tvLove.setTextColor(norColor);

		tvHome.setTextColor(norColor);
		ivHome.setBackgroundResource(R.drawable.mm_pic_nav_bar_bottom_home);

		tvLove.setTextColor(norColor);
		ivLove.setBackgroundResource(R.drawable.mm_pic_nav_bar_bottom_love);

		if(navSelected == NAV_SELECTED_HOME)
		{
			tvHome.setTextColor(selColor);
			ivHome.setBackgroundResource(R.drawable.mm_pic_nav_bar_bottom_home_pressed);
		}else if(navSelected == NAV_SELECTED_LOVE){
			tvLove.setTextColor(selColor);
			ivLove.setBackgroundResource(R.drawable.mm_pic_nav_bar_bottom_love_pressed);
		}

	}

	public void setRootView(View rootView)
	{
		this.rootView = rootView;
	}

	public interface NotifySelectedItemListener
	{
		void notifySelectedItem(byte navSelected);
	}

	private NotifySelectedItemListener notifySelectedItemListener = null;

	public void setNotifySelectedItemListener(NotifySelectedItemListener notifySelectedItemListener)
	{
		this.notifySelectedItemListener = notifySelectedItemListener;
	}
}
