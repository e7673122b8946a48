package com.frame.net;

/**
 * Request manager of a screen (BaseActivity.getRequestManager()).
 */
public class RequestManager {
	/** Called when the screen pauses or ends: requests not yet started are dropped. */
	public void cancelRequest() {
		DefaultThreadPool.getInstance().removeAllTask();
	}
}
