/*
 * Static helpers gathered in one class: device memory, sleeping, resource lookups through a
 * Context or the FrameApplication instance, package and manifest metadata, relative post times,
 * date formatting in GMT+8, TextView compound drawables, the WebView user agent, and writing
 * downloaded bytes to files. Overloads without a Context use FrameApplication.getInstance(), so
 * that instance must already exist.
 */
package me.elrovik.dev.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.frame.activity.FrameApplication;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 总的工具类,不同领域或层次的可以抽离为新的工具类</br>
 * 
 */
public class M {
	private M() {

	}

	/**
	 * Reads only the first line of /proc/meminfo and parses the number between "memtotal:" and the
	 * character before "kb", then divides kB by 1024. For "MemTotal:  2048000 kB" the lowercased
	 * slice trims to 2048000 and the result is 2000 (MB); a missing label, a missing unit or an
	 * IOException yields 0.
	 */
	public static int getTotalMemory() {
		int totalMemory = 0;
		String line;
		FileReader fileReader = null;
		BufferedReader reader = null;
		try {
			fileReader = new FileReader("/proc/meminfo");
			reader = new BufferedReader(fileReader, 8192);
			line = reader.readLine().toLowerCase(Locale.getDefault());
			if (line.indexOf("memtotal:") > -1) {
				int startIndex = line.indexOf("memtotal:") + "memtotal:".length();
				int endIndex = line.indexOf("kb") - 1;
				if (endIndex == -1 || endIndex <= startIndex) {
					totalMemory = 0;
				} else {
					line = line.substring(startIndex, endIndex).trim();
					totalMemory = Integer.parseInt(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			totalMemory = 0;
		}
		return totalMemory / 1024;
	}

	/**
	 * Values of zero or below return at once; an interrupt ends the sleep early and is swallowed,
	 * and the thread's interrupt flag is left cleared.
	 */
	public static void sleep(long millisecond) {
		if (millisecond > 0) {
			try {
				Thread.sleep(millisecond);
			} catch (InterruptedException e) {
			}
		}
	}

	public static void sleepSecond(int second) {
		if (second > 0) {
			try {
				Thread.sleep(second * 1000);
			} catch (InterruptedException e) {
			}
		}
	}

	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static String getString(int id) {
		return FrameApplication.getInstance().getString(id);
	}

	public static int getColor(Context context, int id) {
		return context.getResources().getColor(id);
	}

	public static int getColor(int id) {
		return FrameApplication.getInstance().getResources().getColor(id);
	}

	public static float getFontSizePx(Context context, int id) {
		return context.getResources().getDimension(id);
	}

	public static float getFontSizePx(int id) {
		return FrameApplication.getInstance().getResources().getDimension(id);
	}

	public static float getDimens(Context context, int id) {
		return context.getResources().getDimension(id);
	}

	public static float getDimens(int id) {
		return FrameApplication.getInstance().getResources().getDimension(id);
	}

	/**
	 * Whitespace-only text counts as empty: "  " trims to "" and this returns false.
	 */
	public static boolean isNotEmptyString(String str) {
		return null != str && !"".equals(str.trim());
	}

	public static boolean isEmptyString(String str) {
		return !isNotEmptyString(str);
	}

	/**
	 * Builds "packageName,versionName,versionCode"; returns null if anything throws, including
	 * when getPackageInfo returned null.
	 */
	public static String getAppInfo(Context context) {
		try {
			PackageInfo pi = getPackageInfo();

			StringBuilder sb = new StringBuilder();
			sb.append(pi.packageName).append(",");
			sb.append(pi.versionName).append(",");
			sb.append(pi.versionCode);

			return sb.toString();
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Looks up the app's own package through FrameApplication; logs and returns null if the
	 * package manager cannot find it.
	 */
	public static PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = FrameApplication.getInstance().getPackageManager();
			pi = pm.getPackageInfo(FrameApplication.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.d(e.toString());
		}

		return pi;
	}

	/**
	 * Takes seconds since the epoch, converts them to milliseconds and picks a label by elapsed
	 * time, not by calendar day. Example: 90 minutes ago gives 5,400,000 ms, past HOUR_1 and under
	 * HOUR_24, so 5,400,000 / 3,600,000 = 1 and the text is 1小时前. A gap of a minute or less,
	 * including a negative gap for a future time, gives 刚刚.
	 */
	public static String getPosttime(long posttimeSecond) {
		String date = null;
		long posttime = posttimeSecond * 1000;
		long now = System.currentTimeMillis();
		long value = now - posttime;

		if (value <= Constant.MINUTE_1) {
			date = "刚刚";
		} else if (value < Constant.HOUR_1) {
			date = value / Constant.MINUTE_1 + "分钟前";
		} else if (value < Constant.HOUR_24) {
			date = value / Constant.HOUR_1 + "小时前";
		} else if (value < Constant.DAY_2) {
			date = "昨天 " + getFormatDate(posttime, "HH:mm");
		} else if (value < Constant.DAY_3) {
			date = "前天 " + getFormatDate(posttime, "HH:mm");
		} else if (value < Constant.DAY_7) {
			// Integer division drops the remainder, so 4.9 days shows as 4天前.
			date = value / Constant.DAY_1 + "天前 " + getFormatDate(posttime, "HH:mm");
		} else {
			// From 7 days on, the year is shown only when it differs from the current year, both
			// taken in GMT+8.
			String date1 = getFormatDate(now, "yyyy");
			String date2 = getFormatDate(posttime, "yyyy");

			if (date1.equals(date2)) {
				date = getFormatDate(posttime, "MM-dd HH:mm");
			} else {
				date = getFormatDate(posttime);
			}
		}

		return date;
	}

	/**
	 * A new SimpleDateFormat is built on every call, so no formatter object is shared between
	 * threads; an unknown zone id makes TimeZone.getTimeZone return GMT.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatDate(long dateMillisecond, String dateFormat, String timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));

		return sdf.format(new Date(dateMillisecond));
	}

	public static String getFormatDate(long dateMillisecond, String dateFormat) {
		return getFormatDate(dateMillisecond, dateFormat, "GMT+8");
	}

	public static String getFormatDate(long dateMillisecond) {
		return getFormatDate(dateMillisecond, "yyyy-MM-dd HH:mm", "GMT+8");
	}

	/**
	 * Inflates with no parent, so layout_ attributes on the XML root are not applied until the
	 * view is added to a parent.
	 */
	public static View inflate(Context context, int id) {
		return LayoutInflater.from(context).inflate(id, null);
	}

	/**
	 * 
	 * @see:给TextView设置drawableLeft图片
	 */
	public static void setTextViewLeftDrawable(TextView textView, Context context, int resource) {
		// setCompoundDrawables draws nothing for a drawable without bounds, so it is sized to its
		// minimum width and height first; the three methods below follow the same steps for the
		// other sides.
		Drawable drawable = context.getResources().getDrawable(resource);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 
	 * @see:给TextView设置drawableRight图片
	 */
	public static void setTextViewRightDrawable(TextView textView, Context context, int resource) {
		Drawable drawable = context.getResources().getDrawable(resource);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 
	 * @see:给TextView设置drawableTop图片
	 */
	public static void setTextViewTopDrawable(TextView textView, Context context, int resource) {
		Drawable drawable = context.getResources().getDrawable(resource);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 
	 * @see:给TextView设置drawableBottom图片
	 */
	public static void setTextViewBottomDrawable(TextView textView, Context context, int resource) {
		Drawable drawable = context.getResources().getDrawable(resource);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * 
	 * @see:给WebView的UA加上版本号和屏幕尺寸。
	 */
	public static void changeWebViewUA(WebView webView) {
		// Appends the version code and screen size from FrameConstant to the current user agent;
		// String.valueOf turns a null agent into the text "null".
		WebSettings s = webView.getSettings();

		String ua = s.getUserAgentString();

		StringBuilder sb = new StringBuilder(String.valueOf(ua));
		sb.append(" wei10tiao_Android/").append(FrameConstant.VERSION_CODE);

		sb.append("(WebView Width ").append(FrameConstant.SCREEN_WIDTH).append(" Height ").append(FrameConstant.SCREEN_HEIGHT).append(")");

		s.setUserAgentString(sb.toString());
	}

	/**
	 * Deletes any existing file of that name, then writes the whole buffer in one call; returns
	 * null if opening or writing fails, and a stream that was opened is closed in every case.
	 */
	public static File saveFile(ByteArrayOutputStream bos, String destDir, String saveName) {
		File file = new File(destDir, saveName);
		if (file.exists()) {
			file.delete();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);

			out.write(bos.toByteArray());

		} catch (FileNotFoundException e) {
			LogWriter.d("Exception:" + e.toString());
			return null;
		} catch (Exception e) {
			LogWriter.d("Exception:" + e.toString());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogWriter.d("Exception:" + e.toString());
				}
			}
		}
		return file;
	}

	/**
	 * Writes into the app cache directory under a fixed name, so each call replaces the previous
	 * file, then runs chmod 644 on it. An IOException from starting the command returns null;
	 * runtime.exec does not wait for the command to finish.
	 */
	public static File saveApkFile(ByteArrayOutputStream bos) {
		// 获取apk下载到的路径
		String destDir = FrameApplication.getInstance().getCacheDir().getPath();
		String saveName = "elrovik.apk";
		File saveFile = saveFile(bos, destDir, saveName);
		if (null == saveFile) {
			return null;
		}

		// 修改文件权限
		try {
			String command = "chmod 644 " + saveFile.getAbsolutePath();
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return saveFile;
	}

	/** 
	 * 返回meta值 
	 */  
	public static String getMetaValue(Context context, String metaKey) {
		// Returns null for a null argument, an unknown package, no meta-data bundle, or a key
		// whose value is missing or not a String.
		if (context == null || metaKey == null) {
			return null;
		}
		String metaValue = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (ai != null) {
				bundle = ai.metaData;
			}
			if (bundle != null) {
				metaValue = bundle.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return metaValue;
	}  
}
