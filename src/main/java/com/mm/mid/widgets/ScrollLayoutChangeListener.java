/*
 * Callback that receives a current screen index and a screen count.
 */
package com.mm.mid.widgets;

public interface ScrollLayoutChangeListener {
	public void doChange(int curScreen, int screenCount);
}
