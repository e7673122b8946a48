package com.frame.net;

import com.frame.utils.LogWriter;

import me.elrovik.dev.service.ParseListHandler;

/**
 * Parser of every url.xml command: the JSON becomes the class named by the command's ParserBean.
 */
public class ParseHandler implements ParserInterface {
	private static final ParseHandler instance = new ParseHandler();

	public static ParseHandler getInstance() {
		return instance;
	}

	/** @return the bean, or null when its class is unknown */
	@Override
	public Object handle(String rawResult, URLData askInfo) {
		try {
			return new ParseListHandler(Class.forName(askInfo.getParserBeanName())).handle(rawResult, askInfo);
		} catch (ClassNotFoundException e) {
			LogWriter.debugError("ParserBean not found :" + e.toString());
			return null;
		}
	}
}
