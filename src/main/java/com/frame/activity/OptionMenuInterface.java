package com.frame.activity;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Option menu named by the Menu entry of the activity registry; built by BaseActivity with a
 * public no-argument constructor, which then forwards the menu callbacks to it.
 */
public interface OptionMenuInterface {
	public void setContext(Context context);

	public boolean onCreateOptionsMenu(Menu menu);

	public boolean onOptionsItemSelected(MenuItem item);

	public void onOptionsMenuClosed(Menu menu);

	public void onDestory();
}
