/*
 * Holds the settings, the shared cookie list and the server clock used by HTTP requests, and
 * leaves the network work to subclasses that override run(). Callers configure an instance through
 * its setters before running it. A subclass builds the request and response, and after a response
 * arrives setServerDate() reads its Date header into the static clock. Cookies live in one static
 * list that every request shares: getCookieList() reads it, and setCookieList() or getCookies()
 * replace it, all under the class lock. Timeouts are in milliseconds and default to 20 seconds.
 */
package com.frame.net;

import android.annotation.SuppressLint;

import com.frame.utils.LogWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseRequest implements Runnable {
    public static final String REQUEST_POST = "post";
    public static final String REQUEST_GET = "get";

    /**
     * Shared by all instances and null until getCookieList() or setCookieList() assigns it, so
     * read it through getCookieList() to get a non-null list.
     */
    protected static List<SerializableCookie> cookieList = null;
    /**
     * Server time in milliseconds, set only by the instance method setServerDate() when it parses
     * a Date header; the static setServerDate(Date) leaves it unchanged.
     */
    private static long timestamp;

    protected DefaultHttpClient httpClient;
    protected boolean isSupportGzip = true;
    protected boolean cacheRequestData = true;
    /**
     * The default "0000" also marks a request built from a bare URL; HttpRequest attaches a parser
     * only when the command ID differs from this value.
     */
    protected String commandID = "0000";
    protected int connectTimeout = 20000;
    protected ParserInterface handler = null;
    protected Map<String, String> headers = null;
    protected List<RequestParameter> parameter = null;
    protected boolean postUI = true;
    protected int readTimeout = 20000;
    protected String realUrl = null;
    protected String refererURL = null;
    protected HttpUriRequest request = null;
    protected RequestCallback requestCallback = null;
    protected HttpResponse response = null;
    protected boolean saveCookie = true;
    protected String url = null;
    private boolean useReferer = false;

    // 服务器时间
    protected static Date serverDate;
    /**
     * Local wall-clock moment at which serverDate was captured; getServerDate() adds the time
     * passed since then, and zero means no moment has been recorded.
     */
    private static long timeElapse = 0;

    public static long getTimestamp() {
	return timestamp;
    }

    /**
     * 获取Cookie链表
     * 
     * @return
     */
    public synchronized static List<SerializableCookie> getCookieList() {
	// Created lazily so callers always receive a list; the class lock stops two threads from each
	// creating their own list.
	if (cookieList == null) {
	    cookieList = new ArrayList<SerializableCookie>();
	}
	return cookieList;
    }

    public static Date getServerDate() {
	// If no reference moment exists yet, the first call pins it to now, so the result starts from
	// serverDate unchanged.
	if (timeElapse == 0) {
	    timeElapse = System.currentTimeMillis();
	}

	// Advances the server time by the local time passed: with serverDate at 1000 ms and the
	// reference moment 5000 ms ago, the result is 6000 ms; null until a server date is known.
	return (serverDate != null ? new Date(serverDate.getTime()
		+ System.currentTimeMillis() - timeElapse) : null);
    }

    /**
     * 设置cookie链表
     * 
     * @param cookieList
     */
    public synchronized static void setCookieList(
	    List<SerializableCookie> cookieList) {
	BaseRequest.cookieList = cookieList;
    }

    public static void setServerDate(Date serverDate) {
	// The reference moment is reset together with the date, so getServerDate() counts from this
	// call.
	BaseRequest.serverDate = serverDate;
	BaseRequest.timeElapse = System.currentTimeMillis();
    }

    /**
     * Does nothing here; HttpRequest overrides it to merge and persist cookies.
     */
    public synchronized void saveCookie() {
    }

    /**
     * 添加Http请求的头信息
     * 
     * @param name
     *            头名称
     * @param value
     *            头的值
     */
    public void addHttpHeader(String name, String value) {
	// The map is created on first use, and a repeated name replaces the earlier value.
	if (headers == null)
	    headers = new HashMap<String, String>();
	headers.put(name, value);
    }

    public Header[] getAllHeaders() {
	// Null until a subclass has stored a response.
	return (this.response != null ? this.response.getAllHeaders() : null);
    }

    public void getCookies() {
	// Needs httpClient to be set; copies every cookie in this client's store into a new list that
	// wholly replaces the shared list, dropping shared cookies the store does not hold.
	List<Cookie> cookies = this.httpClient.getCookieStore().getCookies();

	List<SerializableCookie> cookieList = new ArrayList<SerializableCookie>();
	if (cookies != null) {
	    for (Cookie cookie : cookies) {
		cookieList.add(new SerializableCookie(cookie));
	    }
	}
	BaseRequest.setCookieList(cookieList);
    }

    public String getRealUrl() {
	return realUrl;
    }

    public String getRefererURL() {
	return refererURL;
    }

    public HttpUriRequest getRequest() {
	return request;
    }

    public String getUrl() {
	return url;
    }

    public boolean isCacheRequestData() {
	return cacheRequestData;
    }

    public boolean isPostUI() {
	return postUI;
    }

    public boolean isSaveCookie() {
	return saveCookie;
    }

    public boolean isUseReferer() {
	return useReferer;
    }

    @Override
    public void run() {
	// 执行请求的虚方法
    }

    public void setCacheRequestData(boolean cacheRequestData) {
	this.cacheRequestData = cacheRequestData;
    }

    public void setConnectTimeout(int connectTimeout) {
	this.connectTimeout = connectTimeout;
    }

    public void setHandler(ParserInterface parserHandler) {
	// 解析器句柄
	this.handler = parserHandler;
    }

    /*
     * 设置Http的头信息
     */
    protected void setHttpHeaders(HttpUriRequest httpMessage) {
	// Does nothing without a target or without headers; entries with a null name are skipped, and
	// headers are added rather than set, so existing headers with the same name stay on the
	// message.
	if (httpMessage != null && headers != null) {
	    for (Map.Entry<String, String> entry : headers.entrySet()) {
		if (entry.getKey() != null) {
		    httpMessage.addHeader(entry.getKey(), entry.getValue());
		}
	    }
	}
    }

    public void setPostUI(boolean postUI) {
	this.postUI = postUI;
    }

    public void setReadTimeout(int readTimeout) {
	this.readTimeout = readTimeout;
    }

    public void setRealUrl(String realUrl) {
	this.realUrl = realUrl;
    }

    public void setRefererURL(String refererURL) {
	this.refererURL = refererURL;
    }

    public void setRequestCallback(RequestCallback requestCallback) {
	this.requestCallback = requestCallback;
    }

    public void setRequestParameter(List<RequestParameter> parameters) {
	this.parameter = parameters;
    }

    public void setSaveCookie(boolean saveCookie) {
	this.saveCookie = saveCookie;
    }

    /**
     * 设置服务器时间，同时设置时间基数
     */
    @SuppressLint("SimpleDateFormat")
    public void setServerDate() {
	// call it after reading response
	if (this.response != null) {
	    // If the response carries several Date headers, the last one is used.
	    Header srvDate = this.response.getLastHeader("Date");

	    if (srvDate != null) {
		String dateStr = srvDate.getValue();

		if (dateStr != null) {
		    try {
			if (!dateStr.equals("")) {
			    // English day and month names keep parsing independent of the device locale; the
			    // pattern expects the form "EEE, d MMM yyyy HH:mm:ss z".
			    SimpleDateFormat sdf = new SimpleDateFormat(
				    "EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

			    // Date, millisecond timestamp and reference moment are updated together, so
			    // getServerDate() and getTimestamp() stay consistent.
			    BaseRequest.serverDate = sdf.parse(dateStr);
			    BaseRequest.timestamp = BaseRequest.serverDate
				    .getTime();
			    BaseRequest.timeElapse = System.currentTimeMillis();
			}
		    } catch (ParseException e) {
			// A header that cannot be parsed leaves the previous server time in place and is only
			// logged.
			LogWriter.debugError("Parser Server date Error:"
				+ e.toString());
			LogWriter.debugError("Server Date String = " + dateStr);
		    }
		}
	    } else {
		LogWriter.debugError("服务器头信息中无日期数据!");
	    }
	}
    }

    public void setUrl(String url) {
	this.url = url;
    }

    public void setUseReferer(boolean useReferer) {
	this.useReferer = useReferer;
    }

    /**
     * Read by isSupportGzip(); while true, HttpRequest asks the server for gzip-encoded responses.
     */
    private boolean supportGzip = true;

    public boolean isSupportGzip() {
	return supportGzip;
    }

    public void setSupportGzip(boolean supportGzip) {
	this.supportGzip = supportGzip;
    }
}
