/*
 * Process-wide static settings and HTTP header constants shared across the app.
 * ConfigLoader.loadConfig fills most mutable fields from the config resource and the package info.
 * ConfigLoader.getNetType updates CONNECTION_TYPE. The final fields are header names and values,
 * connection codes and the image cache period.
 */
package com.frame.utils;

import android.util.DisplayMetrics;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * Http请求相关静态变量
 * 
 */
public class FrameConstant {
	
	public static String DEBUG_HOST;
	
	public static String APP_ID;
	public static String CLIENT_KEY;
	
	public static String API_VERSION;
	
	public static final String DEFAULT_API_HOST = "http://www.host.example";
	public static final String DEFAULT_HOST = "http://www.host.example";
	
	public static  String NEW_HOST;
	public static  boolean IS_REPLACE_HOST;
	public static  boolean IS_REPLACE_API_HOST;
	public static  String NEW_API_HOST;
	
	
	public static String HEADER;
	/**
	 * Once loadConfig has run, holds the configured user-agent text followed by the version name.
	 */
	public static String UA_STR;
	public static String OS_PARA; //OS字段
	public static String APP_NAME;

	public static String APP_CACHE_DATA_DIR_NAME;
	/**
	 * 标识频道源
	 */
	public static String CHANNEL_ID;
	public static String PACKAGE_NAME;
	public static String VERSION_NAME; 
	public static int VERSION_CODE;
	

	public static String REG_URL;
	//会员注册协议服务地址
	public static String REG_MEMBER_SERVICE_URL;
	
	public static String PROXY_IP = null;
	public static int PROXY_PORT ;
	
	/**
	 * Parsed with Boolean.parseBoolean, so anything other than "true" (ignoring case) becomes
	 * false; loadConfig also copies it into LogWriter.isDebug.
	 */
	public static boolean IS_DEBUG;
	public static String IMAGE_URL;
	
	public static String RefererURL;
	
	// ///////全局静态变量
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	public static int image_quality = 70;
	
	public static final String ACCEPT = "Accept-Charset";
	public static final String UTF8 = "UTF-8,*";
	public static final String KEY_API_ID = "App-Id";
	public static final String KEY_API_VERSION = "Api-Version";
	public static final String AE = "Accept-Encoding";
	public static final String UA = "User-Agent";
	public static final String COMMA = ",";
	
	public static final String ERROR_INFO = "errorInfo";
	public static final String ERROR_ACTIVITY = "000000";

	/**
	 * Values for CONNECTION_TYPE; getNetType assigns only these first three.
	 */
	public static final int CONNECTON_NO_NET = 0;// 无网络
	public static final int CONNECTON_WIFI = 1; // 有网络，wifi
	public static final int CONNECTION_WAP = 2; // 有网络,2g或3g
	public static final int CONNECTION_UNKNOW = 3; // 网络未知

	/**
	 * 604,800,000 ms, which is seven days; the int product stays below the int limit before it is
	 * widened to long.
	 */
	public final static long IMAGE_CACHE_TIME = 1000 * 60 * 60 * 24 * 7;	//缓存一星期
	/**
	 * 当前连接类型
	 */
	public static int CONNECTION_TYPE = CONNECTON_NO_NET;
	public static DisplayMetrics DISPLAY = null;
	public static List<Cookie> cookieList;
	
	/**
	 * 使用代理图片
	 */
	public static boolean IS_USE_IMAGE_AGENT = false;
}
