/*
 * Turns either a command ID or a bare URL into a ready HttpRequest. For a command ID, urlMatch()
 * scans the bundled XML resource for the matching entry and takes its URL, HTTP method, parser
 * class name and cache lifetime. For a bare URL, the caller supplies the URL and method, and the
 * command ID is set to "0000", which leaves the request without a parser. In both paths
 * urlGetParam() then fills numbered placeholders in the URL from a list of strings before the
 * request is built. getInstance() hands out one lazily created instance.
 */
package com.frame.net;

import android.content.res.XmlResourceParser;

import com.frame.R;
import com.frame.activity.FrameApplication;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类用于创建一个BaseRequest 请求
 * 
 */
public class ConnectionManager {
    private static ConnectionManager connManger = null;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ConnectionManager getInstance() {
	if (connManger == null)
	    connManger = new ConnectionManager();
	return connManger;
    }

    /**
     * Scans the whole resource on every call; nothing is cached between lookups.
     */
    public static URLData urlMatch(String commandId) {
	XmlResourceParser xmlParser = FrameApplication.getInstance()
		.getResources().getXml(R.xml.url);
	try {
	    int eventCode = xmlParser.getEventType(); // 首先获取解析器当前的事件类型
	    URLData urlData = null;

	    while (eventCode != XmlPullParser.END_DOCUMENT) {
		switch (eventCode) {
		// 开始xml解析
		case XmlPullParser.START_DOCUMENT:
		    break;
		// 解析到标签时
		case XmlPullParser.START_TAG:
		    // Only "match" elements are considered, and the first one whose trimmed CommandID
		    // equals commandId wins.
		    if ("match".equals(xmlParser.getName())) {
			String CommandMatchStr = xmlParser.getAttributeValue(
				null, "CommandID");
			if (CommandMatchStr.trim().equals(commandId)) {
			    urlData = new URLData();
			    urlData.setCommandID(CommandMatchStr);
			    String parserBean = xmlParser.getAttributeValue(
				    null, "ParserBean");
			    // A parser class name that begins with "." is relative and gets
			    // FrameConstant.PACKAGE_NAME put in front, so ".Foo" becomes PACKAGE_NAME +
			    // ".Foo".
			    if (parserBean.startsWith(".")) {
				parserBean = FrameConstant.PACKAGE_NAME
					+ parserBean;
			    }
			    urlData.setParserBeanName(parserBean);
			    // Expires must be a decimal number and later serves as the file-cache lifetime; a
			    // non-numeric value throws NumberFormatException, which the catches below do not
			    // handle.
			    urlData.setExpires(Long.parseLong(xmlParser
				    .getAttributeValue(null, "Expires")));
			    urlData.setNetType(xmlParser.getAttributeValue(null,
				    "NetType"));
			    urlData.setUrl(xmlParser.getAttributeValue(null,
				    "Url"));
			    // Returning from inside the try still runs the finally block, so the parser is
			    // closed on this path too.
			    return urlData;
			}
		    }
		    break;
		// 解析到结束标签时
		case XmlPullParser.END_TAG:
		    break;
		default:
		    LogWriter.debugInfo("ParserXML unknow type!");
		    break;
		}
		eventCode = xmlParser.next();
		// 获取解析器下一个事件类型
	    }
	} catch (XmlPullParserException e) {
	    LogWriter.debugError("XmlPullParserException : " + e.toString());
	    e.printStackTrace();
	} catch (IOException e) {
	    LogWriter.debugError("IOException : " + e.toString());
	    e.printStackTrace();
	} finally {
	    xmlParser.close();
	}
	// Reached when no entry matches or when parsing fails, so callers get null in both cases.
	return null;
    }

    private ConnectionManager() {

    }

    /**
     * 创建请求的重载函数
     * 
     * @param requestCallback
     * @param commandID
     * @return
     */
    public BaseRequest createRequest(RequestCallback requestCallback,
	    String commandID) {
	// An empty placeholder list makes urlGetParam() skip its work, so the URL from the XML is used
	// unchanged.
	return createRequest(requestCallback, commandID, null,
		new ArrayList<String>());
    }

    public BaseRequest createRequest(RequestCallback requestCallback,
	    String commandID, List<RequestParameter> parameter) {
	return createRequest(requestCallback, commandID, parameter, null);
    }

    public BaseRequest createRequest(RequestCallback requestCallback,
	    String commandID, List<RequestParameter> parameter,
	    List<String> urlParam) {
	URLData url = urlMatch(commandID);
	LogWriter.debugInfo("URL :" + url.getUrl());
	// Placeholders must be filled before the HttpRequest is built, because its constructor copies
	// the URL and the final URL also serves as the cache key.
	urlGetParam(urlParam, url);
	BaseRequest request = new HttpRequest(url, parameter, requestCallback);
	return request;
    }

    /**
     * 只有一个URL 的请求，没有XML中的配置文件
     * 
     * @param callback
     * @param url
     * @param urlParam
     * @param requestType
     * @return
     */
    public BaseRequest createRequest(RequestCallback callback, String url,
	    List<String> urlParam, String requestType) {
	return createRequest(callback, url, requestType, null, urlParam);
    }

    public BaseRequest createRequest(RequestCallback callback, String url,
	    String requestType) {
	return createRequest(callback, url, requestType, null, null);
    }

    public BaseRequest createRequest(RequestCallback callback, String url,
	    String requestType, List<RequestParameter> p) {
	return createRequest(callback, url, requestType, p, null);
    }

    public BaseRequest createRequest(RequestCallback callback, String url,
	    String requestType, List<RequestParameter> p, List<String> urlParam) {
	// "0000" equals BaseRequest's default command ID, so HttpRequest sets no parser, and a
	// successful response reaches the callback as raw bytes unless setHandler() is called.
	URLData data = new URLData();
	data.setUrl(url);
	urlGetParam(urlParam, data);
	data.setNetType(requestType);
	data.setCommandID("0000");
	BaseRequest request = new HttpRequest(data, p, callback);
	return request;
    }

    /**
     * 处理传入的URL参数,URL参数是URL 的唯一标识信息，只要有URL的参数传入，URL就会发生改变，而不同的URL链接信息对应的是不同的数据
     * 
     * @param urlParam
     */
    private void urlGetParam(List<String> urlParam, URLData url) {
	// Replaces "{i}" with element i of urlParam: ".../list?page={0}&size={1}" with ["2","20"]
	// becomes ".../list?page=2&size=20". Only the first occurrence of each placeholder is
	// replaced, and a null element or a placeholder missing from the URL leaves that index
	// untouched.
	if (urlParam != null && urlParam.size() > 0) {
	    StringBuffer sBuffer = new StringBuffer();
	    StringBuffer urlBuffer = new StringBuffer(url.getUrl());
	    for (int i = 0; i < urlParam.size(); i++) {
		// sBuffer holds only the current placeholder and is emptied on every path before the next
		// index, so it never accumulates earlier ones.
		sBuffer.append("{" + i + "}");
		int start = urlBuffer.indexOf(sBuffer.toString());
		if (start == -1) {
		    sBuffer.delete(0, sBuffer.toString().length());
		    continue;
		}
		int len = sBuffer.length();
		if (urlParam != null && urlParam.size() > i) {
		    String s = urlParam.get(i);
		    if (s == null) {
			sBuffer.delete(0, sBuffer.toString().length());
			continue;
		    } else {
			urlBuffer.replace(start, start + len, s);
		    }
		    sBuffer.delete(0, sBuffer.toString().length());
		}
	    }
	    LogWriter.debugInfo("URL Param 处理之后:" + urlBuffer.toString());
	    url.setUrl(urlBuffer.toString());
	}
    }
}
