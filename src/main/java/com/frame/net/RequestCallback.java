package com.frame.net;

/**
 * Result of a request: the parsed object (the ParserBean of its url.xml command, or the
 * ByteArrayOutputStream of a raw request), or the failure.
 */
public interface RequestCallback {
	public void onSuccess(Object result);

	public void onFail(Exception e);
}
