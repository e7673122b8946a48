/*
 * Reads app settings from two Android XML resources and an asset, and stores them in
 * FrameConstant's static fields. getImageConfig walks the image settings resource and picks, for
 * one image type, the Width/Height pair closest to the given screen size. loadConfig(String) scans
 * the config resource for a match element by Key. The no-argument loadConfig calls it once per
 * setting, then adds package, version, channel and OS values. getNetType maps a NetworkInfo to a
 * connection constant.
 */
package com.frame.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.NetworkInfo;
import android.os.Build;

import com.frame.R;
import com.frame.activity.FrameApplication;
import com.frame.cache.ImageManager;
import com.frame.net.ImageInfoData;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigLoader {
	
	/**
	 * Shared across calls: each getImageConfig call replaces it with a fresh parser and closes
	 * that parser in its finally block.
	 */
	static XmlResourceParser xmlParser = null;

	/**
	 * 获取图片详情
	 * 
	 * @param type
	 *            0:电影详情 1:影人头像 2:剧院详情 3:剧院详情图片 4:用户头像 5:海报
	 */
	public static ImageInfoData getImageConfig(int type, int screenWidth, int screenHeight) {
		xmlParser = FrameApplication.getInstance().getResources().getXml(R.xml.image_settings);
		ImageInfoData imgData = new ImageInfoData();
		try {
			int eventType = xmlParser.getEventType();
			String nameString = "";
			// Holds the type of the latest ImageSetting whose Name was recognized; Image elements
			// are judged against it, and an unrecognized Name leaves it unchanged.
			int currentType = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("Image".equals(xmlParser.getName())) {
						if (type == currentType) {
							int width = xmlParser.getAttributeIntValue(null, "Width", 0);
							int height = xmlParser.getAttributeIntValue(null, "Height", 0);
							// Distance is the sum of the width and height gaps. For a 720x1280
							// screen, 640x960 scores 80+320=400 and 720x1184 scores 0+96=96, so
							// 720x1184 wins.
							int similarity = Math.abs(width - screenWidth) + Math.abs(height - screenHeight);
							// The comparison is strict, so on a tie the earlier entry is kept; the
							// starting similarity comes from ImageInfoData.
							if (imgData.getSimilarity() > similarity) {
								imgData.setImgWidth(width);
								imgData.setImgHight(height);
								imgData.setSimilarity(similarity);
							}
						}
					} else if ("ImageSetting".equals(xmlParser.getName())) {
						nameString = xmlParser.getAttributeValue(null, "Name");
						if ("MovieCover".equals(nameString)) {
							currentType = ImageManager.TYPE_MOVIE_COVER;
						} else if ("PersonHead".equals(nameString)) {
							currentType = ImageManager.TYPE_PERSON_HEAD;
						} else if ("TheaterCover".equals(nameString)) {
							currentType = ImageManager.TYPE_THEATER_COVER;
						} else if ("TheaterImage".equals(nameString)) {
							currentType = ImageManager.TYPE_THEATER_IMAGE;
						} else if ("UserAvatar".equals(nameString)) {
							currentType = ImageManager.TYPE_USER_AVATAR;
						} else if ("Poster".equals(nameString)) {
							currentType = ImageManager.TYPE_POSTER;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					LogWriter.debugInfo("ParserXML unknow type!");
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			LogWriter.debugError("XmlPullParserException : " + e.toString());
		} catch (IOException e) {
			LogWriter.debugError("IOException : " + e.toString());
		} finally {
			// Runs after a parse error too, so imgData is still returned with whatever matched
			// before the error.
			xmlParser.close();
		}
		return imgData;
	}

	public static void getNetType(Activity context, NetworkInfo info) {
		// Null info means no network; type names other than WIFI and MOBILE (ignoring case) leave
		// CONNECTION_TYPE as it was.
		if (null == info) {
			FrameConstant.CONNECTION_TYPE = FrameConstant.CONNECTON_NO_NET;
		} else if ("WIFI".equalsIgnoreCase(info.getTypeName()))
		{
			FrameConstant.CONNECTION_TYPE = FrameConstant.CONNECTON_WIFI;
		} else if ("MOBILE".equalsIgnoreCase(info.getTypeName())) {
			FrameConstant.CONNECTION_TYPE = FrameConstant.CONNECTION_WAP;
		}
	}

	public static void loadConfig() {
		String channel = loadConfig("CHANNEL");
		FrameConstant.IMAGE_URL = loadConfig("IMAGE_URL");
		FrameConstant.APP_ID = loadConfig("APP_ID");
		FrameConstant.CLIENT_KEY = loadConfig("CLIENT_KEY");
		FrameConstant.HEADER = loadConfig("HEADER");
		FrameConstant.UA_STR = loadConfig("UA_STR");
		FrameConstant.REG_URL = loadConfig("REG_URL");
		FrameConstant.APP_CACHE_DATA_DIR_NAME = loadConfig("APP_CACHE_DATA_DIR_NAME");
		FrameConstant.REG_MEMBER_SERVICE_URL = loadConfig("REG_MEMBER_SERVICE_URL");
		FrameConstant.IS_DEBUG = Boolean.parseBoolean(loadConfig("IS_DEBUG"));
		FrameConstant.RefererURL = loadConfig("REFERER_URL");
		FrameConstant.DEBUG_HOST = loadConfig("DEBUG_HOST");
		FrameConstant.API_VERSION = loadConfig("API_VERSION");
		
		// This config value holds only until the getSourceID call below, unless reading app_name
		// or the package info throws first.
		FrameConstant.CHANNEL_ID = channel;

		if(FrameApplication.getInstance() !=null){
			boolean low_mode = FrameApplication.getInstance().getPrefsManager().getBoolean("low_mode");
			if(low_mode){
				FrameConstant.image_quality = 70;
			}else{
				FrameConstant.image_quality = 70;
			}
		}else{
			FrameConstant.image_quality = 70;
		}
		
		try {
			FrameConstant.APP_NAME = FrameApplication.getInstance().getString(R.string.app_name);
			PackageInfo packageInfo = FrameApplication.getInstance().getPackageManager().getPackageInfo(FrameApplication.getInstance().getPackageName(), 0);
			FrameConstant.CHANNEL_ID = getSourceID("官方");
			FrameConstant.PACKAGE_NAME = packageInfo.packageName;
			FrameConstant.VERSION_CODE = packageInfo.versionCode;
			FrameConstant.VERSION_NAME = packageInfo.versionName;
			// Appends the version name to the UA_STR just read from config. A repeated loadConfig
			// reloads UA_STR first, so the version is not appended twice.
			FrameConstant.UA_STR += FrameConstant.VERSION_NAME;
			FrameConstant.OS_PARA = "android" + Build.VERSION.RELEASE + FrameConstant.APP_NAME;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		LogWriter.isDebug = FrameConstant.IS_DEBUG;
	}

	/**
	 * Reads the whole asset named "source" as the id; an IOException keeps defaultID. Either way
	 * all whitespace is removed, so a file holding "abc\n" yields "abc".
	 */
	public  static String getSourceID(String defaultID){
		InputStream is = null;
		String id = defaultID;
		try {
			is = FrameApplication.getInstance().getAssets().open("source");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			id = new String(buffer);
		} catch (IOException e) {
			
		}finally{
			try {
				if(is!=null)
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return replaceBlank(id);
	}
	
	/**
	 * A null input gives ""; otherwise every whitespace character is removed, e.g. "a b\tc\n"
	 * becomes "abc".
	 */
	public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
}
	/**
	 * Returns the Value attribute of the first match element whose trimmed Key equals key exactly,
	 * or null when none matches or parsing fails.
	 */
	public static String loadConfig(String key) {
		String value = null;
		XmlResourceParser xmlParser = FrameApplication.getInstance().getResources().getXml(R.xml.config);
		try {
			int eventType = xmlParser.getEventType();
			String nameString = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("match".equals(xmlParser.getName())) {
						nameString = xmlParser.getAttributeValue(null, "Key");
						String temp = nameString.trim();
						if (temp.equals(key)) {
							// Returning from inside try still runs the finally block, so the
							// parser is closed on this early exit too.
							return xmlParser.getAttributeValue(null, "Value");
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					LogWriter.debugInfo("ParserXML unknow type!");
					break;
				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			LogWriter.debugError("XmlPullParserException : " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			LogWriter.debugError("IOException : " + e.toString());
			e.printStackTrace();
		} finally {
			xmlParser.close();
		}
		return value;
	}
}
