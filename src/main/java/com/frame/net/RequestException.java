package com.frame.net;

/**
 * Failure of a request: an HTTP status, or one of HttpRequest's own codes (6 encoding, 7
 * verification page, 8 read, 9 no callback, 16 empty parse result, 17 bad argument).
 */
public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public RequestException(int code) {
		this(code, null);
	}

	public RequestException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
