/*
 * Date parsing and formatting helpers with fixed patterns, plus day lists and comparisons against
 * server time. The static SimpleDateFormat fields are shared instances. getDate and getLongToDate
 * switch their formatter to GMT, and later users of that instance keep the change; sdf1 keeps the
 * default zone. getDate, getLongToDate and getDateHasWeek take seconds, and the other methods that
 * take long times take milliseconds.
 */
package com.frame.utils;

import com.frame.net.BaseRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期相关
 */
public class DateUtil {
	public static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Same pattern as sdf1 but a separate instance, so switching it to GMT in getDate leaves sdf1
	 * alone.
	 */
	public static SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf11 = new SimpleDateFormat("MM月dd日 E");
	public static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdf4 = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	public static SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Fixed to English, so day and month names parse and print in English whatever the device
	 * locale.
	 */
	public static DateFormat sdf7 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH); // http: RFC 2822
	public static SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy年MM月dd日");
	public static SimpleDateFormat sdf9 = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * date is in milliseconds; a new formatter is built on each call, so no shared instance
	 * changes.
	 */
	public static String getDateString(String dateStringType,long date) {
		SimpleDateFormat fdate = new SimpleDateFormat(dateStringType);
		// Formats in GMT; the process-wide default zone stays as it is.
		fdate.setTimeZone(TimeZone.getTimeZone("GMT"));
		return fdate.format(new Date(date));
	}
	
	/**
	 * @param date
	 *            时间串（例：2014-06-05 15:41:51格式）
	 * @param oldFormat
	 *            旧的格式
	 * @return
	 */
	public static Date stringToDate(String date, String oldFormat) {
		DateFormat dd = new SimpleDateFormat(oldFormat);
		Date stringToDate = null;
		try {
			stringToDate = dd.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return stringToDate;
	}
	
	/**
	 * date，格式：yyyy-MM-dd
	 */
	public static String formatDate(String date) {
		// Keeps the parts as given: "2014-06-05" gives "2014年06月05日". Fewer than three parts are
		// logged and give "".
		String retDate = "";
		try {
			String[] dates = date.split("-");
			retDate = String.format("%1$s年%2$s月%3$s日", dates[0], dates[1], dates[2]);
		} catch (Exception e) {
			LogWriter.d("解析字符错误.");
		}
		return retDate;
	}
	
	/**
	 * date，格式：yyyy-MM-dd
	 */
	public static String formatDateExceptZero(String date) {
		// Drops one leading zero from month and day, so "2014-06-05" gives "2014年6月5日".
		String retDate = "";
		try {
			String[] dates = date.split("-");
			if (dates[1].startsWith("0")) {
				dates[1] = dates[1].substring(1);
			}
			if (dates[2].startsWith("0")) {
				dates[2] = dates[2].substring(1);
			}
			retDate = String.format("%1$s年%2$s月%3$s日", dates[0], dates[1], dates[2]);
		} catch (Exception e) {
			LogWriter.d("解析字符错误.");
		}
		return retDate;
	}
	
	/**
	 * 格式：yyyy-MM-dd
	 * 
	 * @param time 秒
	 */
	public static String getDate(Long time) {
		// time is in seconds and is multiplied by 1000; 86400 gives "1970-01-02".
		sdf10.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf10.format(new Date(time * 1000));
	}
	
	public static String getDateFormatStr(String date) {
		String retDate = "";
		try {
			Date d = sdf3.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Expects sdf3's pattern: "2014-06-05 15:41:51" gives "6-5 15:41".
			retDate = String.format("%1$d-%2$d %3$d:%4$d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), d.getHours(), d.getMinutes());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retDate;
	}
	
	public static Date getDateFromStr(String dateStr) {
		Date d = null;
		try {
			d = sdf1.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	public static String getDateString(String dateString) {
		String result = "";
		if (dateString == null || dateString.length() == 0) {
			return result;
		}
		// Keeps the text before the first space: "2014-06-05 15:41:51" gives "2014-06-05".
		String[] str = dateString.split(" ");
		if (str == null || str.length == 0) {
			return result;
		}else{
			result = str[0];
		}
		return result;
	}
	
	public static long getDateToLong(DateFormat df , String time){
		 long time1 = 0;
		 try {
			time1 = df.parse(time).getTime();
		} catch (ParseException e) {
			time1 = 0;
			e.printStackTrace();
		}
		 return time1;
	}
	
	/**
	 * 获取日期说明
	 * 
	 * @param d
	 * @return
	 */
	public static String getDayDesc(String d) {
		StringBuilder sb = new StringBuilder();
		// Expects "yyyy-MM-dd": characters 5–6 hold the month and the day starts at 8, so
		// "2014-06-05" gives "06月05日".
		sb.append(d.substring(5, 7).trim());
		sb.append("月");
		sb.append(d.substring(8).trim());
		sb.append("日");
		return sb.toString();
	}
	
	/**
	 * 获取日期说明 20140102
	 */
	public static String getDayDescNormal(String d) {

		// "20140102" gives "01月02日"; with nothing after the sixth character, as in "201401", only
		// "01月" is returned.
		if (d.substring(6).trim() != null && !d.substring(6).trim().equals("")) {
			StringBuilder sb = new StringBuilder();
			sb.append(d.substring(4, 6).trim());
			sb.append("月");
			sb.append(d.substring(6).trim());
			sb.append("日");
			return sb.toString();
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(d.substring(4, 6).trim());
			sb.append("月");
			return sb.toString();
		}
	}
	
	/**
	 * 获取日期说明 2014-01-02
	 */
	public static String gethaslineDayDesc(String d) {
		
		String[] s = d.split("-");
		StringBuffer newD = new StringBuffer();
		for(String string : s){
			// Pads single-digit parts, so "2014-1-2" becomes "20140102" and then "01月02日".
			if(string.length() == 1){
				string = "0"+string;
			}
			newD.append(string);
		}

        return getDayDescNormal(newD.toString());

	}
	
	/**
	 * 获取近n天
	 * 
	 * @param n
	 * @return 格式：yyyy-MM-dd
	 */
	public static String[] getDays(int n) {
		Calendar c = Calendar.getInstance();
		String[] result = new String[n];
		// Starts at today and moves one day per entry: n=3 gives today and the next two days, and
		// n=0 gives an empty array.
		for (int i = 0; i < n; ++i) {
			result[i] = sdf1.format(c.getTime());
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}
	
	/**
	 * 获取近n天
	 * 
	 * @param n
	 */
	public static String[] getDays(SimpleDateFormat sdf, int n) {
		Calendar c = Calendar.getInstance();
		String[] result = new String[n];
		for (int i = 0; i < n; ++i) {
			result[i] = sdf.format(c.getTime());
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}
	
	public static String getLongToDate(DateFormat df , Long time){
		// Sets the caller's formatter to GMT for good, then treats time as seconds.
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		return df.format(new Date(time * 1000));
	}
	
	public static String getLongToDateForLocal(DateFormat df , Long time){
		return df.format(time);
	}
	
	/**
	 * 
	 * @param currentServerTime 当前服务器时间
	 * @param endTime 结束支付时间
	 * @return
	 */
	public static long getPayEndTime( long currentServerTime , long endTime){
		long hour = 1000 * 60 * 60;
		// Adds 8 hours (28,800,000 ms) to the server time before subtracting: server 0 and endTime
		// 28,860,000 leave 60,000 ms.
		long currentTime = currentServerTime + 8 * hour;
		return endTime - currentTime;
	}
	
	public static String getSimpleDate(long d) {
		return sdf1.format(new Date(d));
	}
	
	public static String getTime(long d) {
		return sdf2.format(new Date(d));
	}
	
	public static String getToday(SimpleDateFormat sdf) {
		Calendar c = Calendar.getInstance();
		return sdf.format(c.getTime());
	}
	
	public static String getDateHasWeek(Long date) {
		return getLongToDate(sdf11, date);
	}
	
	
	/**
	 * 日期是否在服务器当天之后（只比较日期）。
	 * @param longTime
	 * @return true表示在服务器当天之后， false 表示不在之后.
	 */
	public static boolean isTomorrow(long longTime) {
		Date date = new Date(longTime);
		Date date2 = BaseRequest.getServerDate();
		
		try {
			// Formatting and then parsing through sdf1 drops the time of day; if parsing fails,
			// the full times are compared.
			date2 = sdf1.parse(sdf1.format(date2));
			date = sdf1.parse(sdf1.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		// True only for a later calendar day, not for the same day.
		return date.after(date2);
	}
	
	/**
	 * 是否是serverDate的下一天。
	 * @param dateToCheck 要比较的时间
	 * @param serverDate 当前要比较的时间开始时间
	 * @return true表示is tomorrow， false 表示not tomorrow.
	 */
	public static boolean isTomorrow(Date dateToCheck, Date serverDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(serverDate);
		// Calendar is lenient by default, so one day after 31 January rolls over to 1 February.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
		Date tomorrow = c.getTime();
		
		// Compared as sdf1 strings, so the time of day in either argument is ignored.
		return sdf1.format(tomorrow).equals(sdf1.format(dateToCheck));
	}
}
