/*
 * Performs one HTTP GET or POST for a URLData entry on whatever thread calls run(), and reports
 * the outcome through RequestCallback. run() first tries the file cache, keyed by the final URL.
 * On a miss it builds the request, adds signed and fixed headers plus the shared cookies, and
 * executes it. On status 200 it decodes the body, checks for an X-DDOS marker, parses the body
 * with the handler and caches the result. Callbacks go through a Handler bound to the constructing
 * thread when postUI is true, otherwise they run directly on the calling thread. Failures become
 * RequestException codes through postError(), and after a 200 response saveCookie() merges the
 * client's cookies into the shared list and persists them.
 */
package com.frame.net;

import android.os.Handler;

import com.frame.activity.DefenseDialog;
import com.frame.activity.FrameApplication;
import com.frame.cache.CacheManager;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;
import com.frame.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpRequest extends BaseRequest {

    public HttpRequest(URLData data, List<RequestParameter> params,
	    RequestCallback callBack) {
	this.urlData = data;
	// commandID still holds its default "0000" at this point, so only XML-configured requests get
	// the ParseHandler, and bare-URL requests keep handler null.
	if (!urlData.getCommandID().equals(commandID)) {
	    this.handler = ParseHandler.getInstance();
	}
	this.url = urlData.getUrl();

	// A URL containing ".api" anywhere uses the API host settings in release builds.
	boolean isApi = (url.contains(".api"));

	// In debug builds every URL has the fixed host replaced by DEBUG_HOST; in release builds a
	// replacement happens only when the matching flag is set.
	if (FrameConstant.IS_DEBUG) {
	    if (isApi) {
		url = url.replace("http://www.api-host.example",
			FrameConstant.DEBUG_HOST);
	    } else {
		url = url.replace("http://www.api-host.example",
			FrameConstant.DEBUG_HOST);
	    }

	} else {
	    if (isApi && FrameConstant.IS_REPLACE_API_HOST) {
		url = url.replace("http://www.api-host.example",
			FrameConstant.NEW_API_HOST);
	    } else if (!isApi && FrameConstant.IS_REPLACE_HOST) {
		url = url.replace("http://www.api-host.example", FrameConstant.NEW_HOST);
	    }

	}
	parameter = params;
	requestCallback = callBack;
	commandID = urlData.getCommandID();
	// A fresh map per request; run() clears it before filling it, so headers added earlier through
	// addHttpHeader() never reach the request.
	headers = new HashMap<String, String>();

	// httpClient is always null at this point, so each request owns its own DefaultHttpClient and
	// cookie store.
	if (httpClient == null) {
	    httpClient = new DefaultHttpClient();
	}
    }

    /*
     * 初始化变量
     */
    private URLData urlData = null;

    /*
     * 解析器发送句柄
     */
    private final Handler handlerMessage = new Handler();

    /**
     * 从缓存中获取数据。
     * 
     * @return
     */
    private boolean getCacheJsonObj() {
	// Skipped when caching is off or there is no parser, because the cached string must be parsed
	// before the callback receives an object.
	if (isCacheRequestData() && handler != null) {
	    Object obj = CacheManager.getInstance().getFileCache(url);
	    if (obj != null && obj instanceof String) {
		// 缓存请求中不保存Cookie
		saveCookie = false;
		String ret = (String) obj;
		LogWriter.warnInfo("Get Json from cache :\r\n " + ret);

		// The cached text is parsed again on every hit, and onSuccess is called even if parsing
		// yields null.
		final Object o = this.handler.handle(ret, urlData);
		if (requestCallback != null) {
		    if (isPostUI()) {
			// handlerMessage was created with the no-argument Handler, which binds to the Looper
			// of the thread that built this request; construction therefore needs a thread with a
			// Looper, and posted callbacks run there.
			handlerMessage.post(new Runnable() {
			    @Override
			    public void run() {
				requestCallback.onSuccess(o);

			    }
			});
		    } else {
			requestCallback.onSuccess(o);
		    }
		}
		// true tells run() to stop without a network call.
		return true;
	    }
	}
	return false;
    }

    /**
     * 请求失败依据判断是否在UI 线程中发送回调
     * 
     * @param exception
     *            请求返回异常对象
     */
    private void postError(final RequestException exception) {
	if (isPostUI()) {
	    handlerMessage.post(new Runnable() {
		@Override
		public void run() {
		    // The callback is checked when the posted Runnable runs, not when it is posted.
		    if (requestCallback != null) {
			requestCallback.onFail(exception);
		    }
		}
	    });
	} else {
	    if (requestCallback != null) {
		requestCallback.onFail(exception);
	    }
	}
    }

    @Override
    public void run() {

	try {
	    // A cache hit ends the request without saving cookies, because getCacheJsonObj() switched
	    // saveCookie off.
	    if (getCacheJsonObj()) {
		LogWriter.LogToFile("Cache", "Get data from cache!");
		return;
	    }

	    // Only the exact strings "get" and "post" are accepted; any other value ends the request
	    // with a log entry and no callback.
	    if (urlData.getNetType().equals(BaseRequest.REQUEST_GET)) {
		request = new HttpGet(url);
	    } else if (urlData.getNetType().equals(BaseRequest.REQUEST_POST)) {
		request = new HttpPost(url);
	    } else {
		LogWriter.debugError("Error: Unknow Http request type ");
		return;
	    }

	    LogWriter.LogToFile(url, "Request Type =" + urlData.getNetType());

	    LogWriter.debugInfo("AsyncHttpGet url :" + url);
	    // WAP connections get 30-second timeouts, overriding any values set through the setters.
	    if (FrameConstant.CONNECTION_TYPE == FrameConstant.CONNECTION_WAP) {
		connectTimeout = 30000;
		readTimeout = 30000;
	    }

	    request.getParams().setParameter(
		    CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
	    request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
		    readTimeout);

	    // The same time value goes into both the checksum and the header, so the server can
	    // recompute the MD5.
	    long time = System.currentTimeMillis();
	    StringBuffer paramBuffer = new StringBuffer();

	    if (parameter != null && parameter.size() > 0) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (RequestParameter p : parameter) {
		    list.add(new BasicNameValuePair(p.getName(), p.getValue()));

		    // paramBuffer joins parameters as name=value&name=value, with values encoded by
		    // Utils.UrlEncodeUnicode; it feeds the signature and the log, while
		    // UrlEncodedFormEntity builds the POST body separately.
		    if (paramBuffer.length() == 0) {
			paramBuffer.append(p.getName() + "="
				+ Utils.UrlEncodeUnicode(p.getValue()));
		    } else {
			paramBuffer.append("&" + p.getName() + "="
				+ Utils.UrlEncodeUnicode(p.getValue()));
		    }
		}
		// GET requests may not carry parameters, so a GET with any parameters ends with error 17.
		if (urlData.getNetType().equals(BaseRequest.REQUEST_POST)) {
		    HttpPost post = (HttpPost) request;
		    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
			    HTTP.UTF_8);
		    post.setEntity(entity);
		    LogWriter.LogToFile(url,
			    "Post param =" + paramBuffer.toString());
		} else {
		    LogWriter.debugError("Http get can not set Entity!");
		    postError(new RequestException(17, "非法参数异常!"));
		    return;
		}

	    }
	    // The checksum is the MD5 of APP_ID, CLIENT_KEY, time, final URL and encoded parameters,
	    // concatenated with no separators. The header carries APP_ID, time, checksum and
	    // CHANNEL_ID separated by COMMA, so CLIENT_KEY itself is not sent.
	    String checkValue = Utils.getMd5(FrameConstant.APP_ID + ""
		    + FrameConstant.CLIENT_KEY + "" + time + "" + url + ""
		    + paramBuffer.toString());
	    String head = FrameConstant.APP_ID + FrameConstant.COMMA + time + FrameConstant.COMMA
		    + checkValue + FrameConstant.COMMA + FrameConstant.CHANNEL_ID;
	    headers.clear();
	    headers.put(FrameConstant.HEADER, head);
	    headers.put(FrameConstant.ACCEPT, FrameConstant.UTF8);
	    headers.put(FrameConstant.UA, FrameConstant.UA_STR);
	    headers.put(FrameConstant.KEY_API_VERSION, FrameConstant.API_VERSION);
	    headers.put(FrameConstant.KEY_API_ID, FrameConstant.APP_ID);
	    if (isSupportGzip()) {

		LogWriter.LogToFile(url, "Using gzip");
		headers.put(FrameConstant.AE, "gzip");
	    }
	    // With useReferer set, an explicit refererURL takes precedence over
	    // FrameConstant.RefererURL.
	    if (this.isUseReferer()) {
		if (this.refererURL != null) {
		    LogWriter.LogToFile(url, "Referer=" + this.refererURL);
		    headers.put("Referer", this.refererURL);
		} else {
		    headers.put("Referer", FrameConstant.RefererURL);
		}
	    }

	    // Must come after the map is filled, because it copies the map onto the request.
	    setHttpHeaders(request);

	    // 自动维护Cookie，添加Cookie
	    if (BaseRequest.getCookieList() != null
		    && BaseRequest.getCookieList().size() > 0) {
		// 有Cookie数据则将Cookie自动添加到Cookie维护中
		BasicCookieStore cs = new BasicCookieStore();

		// The shared list replaces the client's cookie store, so each request carries the cookies
		// saved by earlier ones; with no shared cookies the client's own empty store is used.
		cs.addCookies(BaseRequest.getCookieList().toArray(
			new Cookie[0]));
		httpClient.setCookieStore(cs);
	    }

	    // start request 开始请求

	    LogWriter.LogToFile(url, "Start Request");
	    long start = System.currentTimeMillis();
	    // Blocks until the status line and headers arrive; an IOException here lands in the code 8
	    // handler below.
	    response = httpClient.execute(request);
	    int statusCode = response.getStatusLine().getStatusCode();
	    LogWriter.LogToFile(url,
		    "Get data used time ="
			    + String.valueOf(System.currentTimeMillis() - start)
			    + "ms");
	    // Only 200 counts as success; any other status, other 2xx codes included, goes to onFail
	    // with the status as the error code.
	    if (statusCode == HttpStatus.SC_OK) {
		start = System.currentTimeMillis();
		// 接收服务器时间
		setServerDate();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try {
		    if (this.handler != null) {
			LogWriter.LogToFile(url, "Parser data start");
			String ret;
			// A Content-Encoding containing "gzip" sends the body through GZIPInputStream;
			// otherwise the raw bytes are decoded with the platform default charset and trimmed.
			if (response.getEntity().getContentEncoding() != null
				&& response.getEntity().getContentEncoding()
					.getValue() != null) {
			    if (response.getEntity().getContentEncoding()
				    .getValue().contains("gzip")) {
				InputStream in = response.getEntity()
					.getContent();
				try {
				    InputStream is = new GZIPInputStream(in);
				    ret = inputStreamToString(is);
				    is.close();
				} finally {
				    in.close();
				}

			    } else {
				response.getEntity().writeTo(content);
				ret = new String(content.toByteArray()).trim();
			    }

			} else {
			    response.getEntity().writeTo(content);
			    ret = new String(content.toByteArray()).trim();
			}
			Header[] headerArr;
			// An X-DDOS header with any value stops caching of this response, but only the value
			// "true", ignoring case and surrounding whitespace, turns it into a failure.
			if ((headerArr = response.getHeaders("X-DDOS")) != null
				&& headerArr.length > 0) {
			    this.cacheRequestData = false;// 不能缓存这种数据
			    String value = headerArr[0].getValue();
			    if (value != null
				    && "true".equals(value.toLowerCase().trim())) {
				// Removes the {"html":"..."} wrapper and unescapes quotes to recover the HTML, so
				// {"html":"<a href=\"x\">"} becomes <a href="x">.
				final String retStr = ret.replace(
					"{\"html\":\"", "").replace("\"}", "")
					.replace("\\\"", "\"");
				// The dialog is posted through handlerMessage whatever postUI says, so it runs on
				// the constructing thread, and it is not reopened while already visible.
				handlerMessage.post(new Runnable() {
				    @Override
				    public void run() {

					DefenseDialog defenseDialog = FrameApplication
						.getInstance()
						.getCurrentBaseActivity()
						.getDefenseDialog();
					if (!defenseDialog.isShowing()) {
					    defenseDialog.show();

					    defenseDialog.loadUrl(retStr);
					}

				    }
				});
				// Error code 7 reaches the callback and the body is never parsed.
				postError(new RequestException(7));
				return;
			    }
			}
			LogWriter.debugInfo("Receive Data \r\n" + ret);
			final Object obj = this.handler.handle(ret, urlData);
			// Only raw text that parsed to a non-null object is cached, under the final URL and
			// with the Expires lifetime from URLData.
			if (isCacheRequestData() && obj != null) {
			    CacheManager.getInstance().putFileCache(url, ret,
				    urlData.getExpires());
			}
			LogWriter.LogToFile(url, "Parser data end ,Object Created"
				+ String.valueOf(System.currentTimeMillis()
					- start));

			// 回调函数处理
			if (requestCallback != null && obj != null) {
			    if (isPostUI()) {
				handlerMessage.post(new Runnable() {
				    public void run() {
					requestCallback.onSuccess(obj);
				    }
				});
			    } else {
				requestCallback.onSuccess(obj);
			    }
			} else {
			    // With no callback the failure is only logged; with a callback and a null or empty
			    // parse result, error 16 is reported.
			    if (requestCallback == null) {
				RequestException exception = new RequestException(
					9, "回调处理器为空!");
				LogWriter.debugError("Request Callback is null!"
					+ exception.getMessage());
			    } else if (obj == null
				    || "".equals(obj.toString())) {
				RequestException exception = new RequestException(
					16, "JSON 数据读取异常!");
				postError(exception);
			    }
			}
		    } else {
			// Without a parser, the undecoded body bytes are passed to onSuccess as a
			// ByteArrayOutputStream; this path requires a non-null requestCallback.
			response.getEntity().writeTo(content);
			if (isPostUI()) {
			    handlerMessage.post(new Runnable() {
				@Override
				public void run() {
				    requestCallback.onSuccess(content);

				}
			    });
			} else {
			    requestCallback.onSuccess(content);
			}
		    }

		} finally {
		    // Runs on every 200 path, including the X-DDOS return and parse failures, unless a
		    // cache hit has turned saving off.
		    if (saveCookie)
			saveCookie();
		}
		return;
	    } else {
		// 请求返回异常 上报异常 请求返回状态非200
		RequestException exception = new RequestException(statusCode,
			"请求返回值异常");
		postError(exception);
		LogWriter.debugError("HttpRequest  request to url :" + url
			+ "  onFail  " + "\r\n" + " Http error code ="
			+ statusCode + exception.getMessage());
	    }

	} catch (IllegalArgumentException e) {
	    // 异常的参数异常
	    RequestException exception = new RequestException(17,
		    "非法参数异常!");
	    // Covers a URL that HttpGet or HttpPost cannot parse, among other bad arguments, and
	    // reports code 17.
	    postError(exception);
	    LogWriter.debugError("HttpRequest  request to url :" + url
		    + "  onFail  " + e.getMessage());

	} catch (UnsupportedEncodingException e) {
	    // 编码错误
	    RequestException exception = new RequestException(6, "编码错误");
	    // UnsupportedEncodingException is a subclass of IOException and is caught first, so it
	    // reports code 6 rather than 8.
	    postError(exception);

	    LogWriter.debugError("AsyncHttpGet  request to url :" + url
		    + "  UnsupportedEncodingException  " + e.getMessage());
	} catch (IOException e) {
	    RequestException exception = new RequestException(8, "数据读取异常");
	    postError(exception);
	    LogWriter.debugError("AsyncHttpGet  request to url :" + url
		    + "  IOException  " + e.getMessage());
	    e.printStackTrace();
	}

    }

    /**
     * Cookie 存储
     */
    @Override
    public synchronized void saveCookie() {
	// Collected before taking the class lock; this client's store holds the cookies sent with the
	// request plus any the server set.
	List<Cookie> cookies = this.httpClient.getCookieStore().getCookies();
	List<SerializableCookie> cookieList = new ArrayList<SerializableCookie>();

	// 1.从服务器返回数据中获取Cookie
	if (cookies != null && cookies.size() > 0) {
	    for (Cookie cookie : cookies) {
		cookieList.add(new SerializableCookie(cookie));
	    }
	}

	// The cookie list is shared by all requests: merge and store it under one lock.
	synchronized (BaseRequest.class) {
	    // 2.保存服务器返回Cookie,或是保存全局Cookie
	    if (cookieList != null && cookieList.size() > 0) {
		// Merges the lists: new cookies come first, and an older shared cookie is kept only if no
		// new cookie has the same trimmed name. Shared [a, b] and new [b2, c], with b2 named like
		// b, give [b2, c, a].
		List<SerializableCookie> cookiesInPhone = BaseRequest
			.getCookieList();
		List<SerializableCookie> cooks = new ArrayList<SerializableCookie>();
		if (cookiesInPhone != null) {

		    for (SerializableCookie sCookie : cookiesInPhone) {
			boolean isFound = false;
			for (SerializableCookie cook : cookieList) {
			    if (sCookie.getName().trim()
				    .equals(cook.getName().trim())) {
				isFound = true;
				break;
			    }
			}
			if (!isFound) {
			    cooks.add(sCookie);
			}
		    }
		    cookieList.addAll(cooks);
		    BaseRequest.setCookieList(cookieList);

		} else {
		    // 直接覆盖
		    BaseRequest.setCookieList(cookieList);
		}
		// 保存Cookie 设置有效期30天(如果有设置就无需考虑是否删除的问题)
		CacheManager.getInstance().putFileCacheNoClean("cookie",
			BaseRequest.cookieList, 2592000000L);
	    }
	}

    }

    /**
     * Reads one byte at a time into memory and decodes with the platform default charset; the
     * caller closes the stream.
     */
    public static String inputStreamToString(InputStream is) throws IOException {
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	int i = -1;
	while ((i = is.read()) != -1) {
	    baos.write(i);
	}
	return baos.toString();
    }
}
