package com.frame.utils;

import android.util.Log;

import com.frame.activity.FrameApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Log of the app. e and d always write; the debug and warn methods and the log file only while
 * isDebug (IS_DEBUG of config.xml, set by ConfigLoader).
 */
public class LogWriter {
	private static final String TAG = "Frame";
	/** In the app's files folder */
	private static final String LOG_FILE = "frame_log.txt";

	public static boolean isDebug = false;

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void debugError(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}

	public static void debugInfo(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void warnInfo(String msg) {
		if (isDebug)
			Log.w(TAG, msg);
	}

	/** Appends the line "date tag: msg" to the log file. */
	public static synchronized void LogToFile(String tag, String msg) {
		if (!isDebug)
			return;
		File file = new File(FrameApplication.getInstance().getFilesDir(), LOG_FILE);
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(new Date() + " " + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e(TAG, "LogToFile error :" + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "Close log file error :" + e.toString());
				}
			}
		}
	}
}
