package com.frame.activity;

/**
 * Navigation bar named by the NavBar entry of the activity registry; built by BaseActivity with a
 * public no-argument constructor.
 */
public interface NavigationBarInterface {
	public void onDestroy();
}
