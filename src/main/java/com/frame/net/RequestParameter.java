package com.frame.net;

/**
 * One form field of a POST request.
 */
public class RequestParameter {
	private final String name;
	private final String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
