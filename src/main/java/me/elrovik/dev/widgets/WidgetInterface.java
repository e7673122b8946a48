package me.elrovik.dev.widgets;

import android.os.Bundle;
import android.view.View;

/**
 * 	Must call the init methods by yourself when use the widgets.
 */
public interface WidgetInterface
{
	/**
	 * Initilized variable.
	 */
	public void onInitVariable();

	/**
	 * Initilized widget view.
	 * @param savedInstanceState saved instance state.
	 */
	public void onInitView(Bundle savedInstanceState);

	/**
	 * Initilized widget event.
	 */
	public void onInitEvent();

	/**
	 * Request data, if need.
	 */
	public void onRequestData();

	/**
	 * Load data.
	 */
	public void onLoadData();

	/**
	 * Unload data.
	 */
	public void onUnloadData();

	/**
	 * Get the RootView.
	 */
	public View getRootView();
}
