/*
 * Singleton entry point for the app's network calls. Each method packs its arguments as strings,
 * asks ConnectionManager for a BaseRequest keyed by a CommandID constant, passes the
 * RequestCallback into that request, and hands it to DefaultThreadPool to execute. Most calls send
 * positional URL values with a null third argument. getSubscribleInfo sends named RequestParameter
 * pairs instead, and getApk uses a raw URL with an explicit GET method.
 */
package me.elrovik.dev.service;

import com.frame.net.BaseRequest;
import com.frame.net.ConnectionManager;
import com.frame.net.DefaultThreadPool;
import com.frame.net.RequestCallback;
import com.frame.net.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class RemoteService {

	private static RemoteService service = null;

	private RemoteService() {

	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance; the
	 * one instance is made on first use and kept in the static field.
	 */
	public static synchronized RemoteService getInstance() {
		if (null == service) {
			service = new RemoteService();
		}
		return service;
	}

	/**
	 * The channel id is the only URL value, sent as its decimal text.
	 */
	public void getHeaderNewsAtNewsList(RequestCallback callback, int channelId) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(channelId));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_HEADER_NEWS_AT_NEWS_LIST, null,
				urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * Values are added as channelId then lastId, and createRequest receives them in that list
	 * order, so swapping the two adds changes what it gets.
	 */
	public void getNewsList(RequestCallback callback, int channelId, long lastId) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(channelId));
		urlParam.add(String.valueOf(lastId));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_NEWS_LIST, null, urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void getAuthorHomeListHead(RequestCallback callback, long userId) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(userId));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_AUTHOR_HOME_LIST_HEAD, null,
				urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * The same ordering rule holds here: userId first, then postTime.
	 */
	public void getAuthorHomeList(RequestCallback callback, long userId, long postTime) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(userId));
		urlParam.add(String.valueOf(postTime));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_AUTHOR_HOME_LIST, null, urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void getAuthorInfo(RequestCallback callback, long userId) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(userId));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_AUTHOR_INFO, null, urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * Unlike the other calls, arguments travel as named pairs through the three-argument
	 * createRequest overload; userId + "" turns the long into its decimal text, so 42 becomes
	 * "42".
	 */
	public void getSubscribleInfo(RequestCallback callback, String uuid, long userId) {
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("userId", userId + ""));
		parameterList.add(new RequestParameter("mySubscribleIds", uuid));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_SUBSCRIBLE_INFO, parameterList);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void getRecommendSubscribleInfo(RequestCallback callback, int pageIndex) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(pageIndex));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_RECOMMMEND_SUBSCRIBLE_INFO, null,
				urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	/**
	 * Width then height are sent as decimal strings; getSplashBeanBackup sends the same pair under
	 * its own command id.
	 */
	public void getSplashBean(RequestCallback callback, int width, int height) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(width));
		urlParam.add(String.valueOf(height));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_SPLASH_BEAN, null, urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void getSplashBeanBackup(RequestCallback callback, int width, int height) {
		List<String> urlParam = new ArrayList<String>();
		urlParam.add(String.valueOf(width));
		urlParam.add(String.valueOf(height));
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, CommandID.GET_SPLASH_BEAN_BACKUP, null,
				urlParam);
		DefaultThreadPool.getInstance().execute(request);
	}

	public void getApk(RequestCallback callback, String url) {
		// The url itself goes in as the command, with method REQUEST_GET and no parameters.
		BaseRequest request = ConnectionManager.getInstance().createRequest(callback, url, BaseRequest.REQUEST_GET, null, null);
		DefaultThreadPool.getInstance().execute(request);
	}
}
