/*
 * String keys that RemoteService passes to ConnectionManager.createRequest to choose which request
 * to build; each constant holds a distinct digit from 1 to 9.
 */
package me.elrovik.dev.service;

public class CommandID {

	public CommandID() {

	}

	public final static String GET_HEADER_NEWS_AT_NEWS_LIST = "1";

	public final static String GET_NEWS_LIST = "2";

	public final static String GET_AUTHOR_HOME_LIST_HEAD = "3";

	public final static String GET_AUTHOR_HOME_LIST = "4";

	public final static String GET_AUTHOR_INFO = "5";

	public final static String GET_SUBSCRIBLE_INFO = "6";

	public final static String GET_SPLASH_BEAN = "7";

	public final static String GET_SPLASH_BEAN_BACKUP = "8";

	public final static String GET_RECOMMMEND_SUBSCRIBLE_INFO = "9";

}
