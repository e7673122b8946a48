/*
 * Shows one menu label as a widget, inflating a small layout and setting its text in onInitView. A
 * tap anywhere on the root view goes to the listener given to setOnClickListener. The listener is
 * read at tap time, so it can be set before or after onInitView.
 */
package me.elrovik.dev.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.M;

public class Menu implements WidgetInterface {
	private Context context;
	private View rootView;
	private String menuName;
	private TextView textView;
	private View.OnClickListener onClickListener;
	
	public Menu(final Context context, final String menuName) {
		this.context = context;
		this.menuName = menuName;
	}

	public Menu(final Context context, final int menuNameId) {
		this.context = context;
		// The string resource is resolved once here, so later locale changes do not update the
		// label.
		this.menuName = M.getString(context, menuNameId);
	}

	@Override
	public void onInitVariable() {
	}

	@Override
	public void onInitEvent() {
	}

	@Override
	public void onInitView(final Bundle savedInstanceState) {
		rootView = M.inflate(context, R.layout.mm_menu);
		textView = (TextView) rootView.findViewById(R.id.tv_menu);
		textView.setText(menuName);
		// The whole root view is clickable, not only the text.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null)
					onClickListener.onClick(v);
			}
		});
	}

	/**
	 * Only valid after onInitView, which creates the text view.
	 */
	public void setTextColor(final int color) {
		textView.setTextColor(color);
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
	
	public void setOnClickListener(final View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
