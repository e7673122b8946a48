/*
 * Inflates a title bar showing the title given at construction, with back and refresh buttons
 * whose click handlers the host supplies.
 */
package me.elrovik.dev.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import me.elrovik.dev.R;

/**
 * 图文温暖二级界面公共导航栏
 */

public class NavBarTopTitle implements WidgetInterface {
	
	private Context context = null;

	private TextView tvNavBarTitle = null;
	private ImageView ivBtnRefresh = null;
	private ImageView ivBtnBack = null;
	private View.OnClickListener refreshOnClickListener = null;
	/**
	 * Read only in onInitView, so the shown text is set once.
	 */
	private String title = "";
	/**
	 * Inflated with no parent; the host adds it to its own layout through getRootView.
	 */
	private View root = null;
	
	public NavBarTopTitle(Context context, String title)
	{
		this.context = context;
		this.title = title;
	}

	@Override
	public void onInitEvent() {
		
	}

	@Override
	public void onInitVariable() {
		
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		// Both button setters use the views found here, so they must be called after onInitView.
		root = LayoutInflater.from(context).inflate(R.layout.mm_nav_bar_top_title, null);
		
		ivBtnRefresh = (ImageView) root.findViewById(R.id.iv_btn_refresh);
		ivBtnBack = (ImageView) root.findViewById(R.id.iv_btn_back);
		tvNavBarTitle = (TextView) root.findViewById(R.id.tv_nav_bar_top_title);
		tvNavBarTitle.setText(title);	
	}

	@Override
	public void onLoadData() {
		
	}

	@Override
	public void onRequestData() {
		
	}

	@Override
	public void onUnloadData() {
		
	}
	
	

	@Override
	public View getRootView() {
		return root;
	}
	
	public void setBackBtnOnClickListener(View.OnClickListener l)
	{
		ivBtnBack.setOnClickListener(l);
	}
	
	public void setRefreshBtnOnClickListener(View.OnClickListener l)
	{
		this.refreshOnClickListener = l;
		// Each tap replays the refresh animation on the button, then passes the click to the
		// listener given here.
		ivBtnRefresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ivBtnRefresh.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mm_nav_bar_refresh));
				refreshOnClickListener.onClick(v);
			}
		});
	}

}
