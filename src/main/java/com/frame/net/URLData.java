package com.frame.net;

/**
 * One command of res/xml/url.xml (see ConnectionManager.urlMatch), or a plain address with
 * command "0000".
 */
public class URLData {
	private String commandID;
	/** Full class name of the bean the JSON is turned into */
	private String parserBeanName;
	/** Max age of the cached response, ms */
	private long expires;
	/** BaseRequest.REQUEST_GET or REQUEST_POST */
	private String netType;
	private String url;

	public String getCommandID() {
		return commandID;
	}

	public void setCommandID(String commandID) {
		this.commandID = commandID;
	}

	public String getParserBeanName() {
		return parserBeanName;
	}

	public void setParserBeanName(String parserBeanName) {
		this.parserBeanName = parserBeanName;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
