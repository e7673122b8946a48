package com.frame.net;

/**
 * Turns a response body into the object handed to RequestCallback.onSuccess.
 */
public interface ParserInterface {
	public Object handle(String rawResult, URLData askInfo);
}
