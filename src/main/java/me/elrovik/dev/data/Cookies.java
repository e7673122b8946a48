/*
 * Serializable holder for a list of SerializableCookie objects, so the whole set can be written
 * and restored as one object; the setter replaces the list reference.
 */
package me.elrovik.dev.data;

import com.frame.net.SerializableCookie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cookies implements Serializable {

	private static final long serialVersionUID = -9194898200667275489L;

	private List<SerializableCookie> cookies = new ArrayList<SerializableCookie>();

	public List<SerializableCookie> getCookies() {
		return cookies;
	}

	public void setCookies(List<SerializableCookie> cookies) {
		this.cookies = cookies;
	}

}
