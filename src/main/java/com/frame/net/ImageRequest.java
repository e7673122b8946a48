package com.frame.net;

import java.util.List;

/**
 * GET of raw bytes (an image). It runs the HttpRequest that ConnectionManager builds for a plain
 * address: that one has no parser, so the callback gets the ByteArrayOutputStream.
 */
public class ImageRequest extends BaseRequest {
	private final BaseRequest request;

	public ImageRequest(String url, List<RequestParameter> params) {
		this(url, params, true);
	}

	/** Built on the caller's thread, as HttpRequest binds its Handler there. */
	public ImageRequest(String url, List<RequestParameter> params, boolean postUI) {
		this.url = url;
		this.postUI = postUI;
		request = ConnectionManager.getInstance().createRequest(null, url, REQUEST_GET, params);
	}

	/** Hands the settings made on this request to the HttpRequest and runs it. */
	@Override
	public void run() {
		request.setRequestCallback(requestCallback);
		request.setPostUI(postUI);
		request.setConnectTimeout(connectTimeout);
		request.setReadTimeout(readTimeout);
		request.setUseReferer(isUseReferer());
		request.setRefererURL(refererURL);
		request.run();
	}
}
