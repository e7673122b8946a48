/*
 * Turns a raw response string into an object of the Type given at construction using Gson, and
 * falls back to the raw string when no URLData comes with it.
 */
package me.elrovik.dev.service;

import com.frame.net.ParserInterface;
import com.frame.net.URLData;
import com.frame.utils.LogWriter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ParseListHandler implements ParserInterface {

	private final Type type;

	public ParseListHandler(Type typeOfT) {
		this.type = typeOfT;
	}

	@Override
	public Object handle(String rawResult, URLData askInfo) {
		Object result = rawResult;

		LogWriter.debugInfo(rawResult);
		// Without request info the string comes back unparsed; a null rawResult also skips parsing
		// and returns null.
		if (null == askInfo) {
			LogWriter.debugError("Parser UrlData Error , Return json string ");
			LogWriter.debugInfo("Json string :" + rawResult);
		} else if (null != askInfo && null != rawResult) {
			Gson gson = new Gson();
			result = gson.fromJson(rawResult, this.type);
		}
		return result;
	}

}
