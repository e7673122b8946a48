package com.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.frame.R;
import com.frame.activity.StartData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity registry res/xml/classrepository.xml, one entry per screen (ID is the activity's
 * simple name; DataView, Menu and NavBar are class names, may be empty):
 * <classrepository><activity ID="..." ClassName="me.elrovik.dev.activity.X" DataView="" Menu=""
 * NavBar="" Crash="false"/>...</classrepository>
 */
public class Utils {

	/**
	 * True when the active network is connected. For an Activity it also stores the connection
	 * type in FrameConstant.CONNECTION_TYPE.
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (context instanceof Activity)
			ConfigLoader.getNetType((Activity) context, info);
		return info != null && info.isConnected();
	}

	/** @throws IOException when no entry has this ID, or the registry cannot be read */
	public static StartData getClassById(Context context, String id) throws IOException {
		return findActivity(context, "ID", id);
	}

	/** @throws IOException when no entry has this ClassName, or the registry cannot be read */
	public static StartData getClassByName(Context context, String className) throws IOException {
		return findActivity(context, "ClassName", className);
	}

	private static StartData findActivity(Context context, String attr, String value) throws IOException {
		XmlResourceParser parser = context.getResources().getXml(R.xml.classrepository);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "activity".equals(parser.getName())
						&& value.equals(parser.getAttributeValue(null, attr))) {
					return new StartData(parser.getAttributeValue(null, "ID"),
							parser.getAttributeValue(null, "ClassName"),
							parser.getAttributeValue(null, "DataView"),
							parser.getAttributeValue(null, "Menu"),
							parser.getAttributeValue(null, "NavBar"),
							parser.getAttributeBooleanValue(null, "Crash", false));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			parser.close();
		}
		throw new IOException("No activity with " + attr + "=" + value + " in classrepository.xml");
	}

	/** URL-encodes s as UTF-8. */
	public static String UrlEncodeUnicode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** @return the MD5 of the UTF-8 bytes of s, in lower-case hex */
	public static String getMd5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Opens the package installer on the apk. */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
