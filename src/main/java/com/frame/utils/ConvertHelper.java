/*
 * Conversions between strings, numbers and dates that return a fallback instead of throwing on bad
 * input. The methods are independent static helpers with no shared state. Caught failures become
 * "", 0, 0.0, a caller-supplied default or null.
 */
package com.frame.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertHelper {
	public static String toString(String str){
		return str == null ? "" : str;
	}
	
	/**
	 * A null object, or one whose text is blank after trimming, yields defaultStr; other text is
	 * returned untrimmed, so " 5 " stays " 5 ".
	 */
	public static String toString(Object obj , String defaultStr){
		String str = "";
		try{
			if(obj!=null){
				str = obj.toString();
			}
			if(str.trim().length()>0){
				return str;
			}else{
				return defaultStr;
			}
		}catch(Exception e){
			return defaultStr;
		}
	}
	
	/**
	 * Only positive values are converted; 0 and negatives give "".
	 */
	public static String toString(int value){
		String str = "";
		try{
			if(value > 0){
				str = String.valueOf(value);
			}
		}catch(Exception e){	
		}
		return str;
	}
	
	/**
	 * Any failure, including null or "12.5", yields 0.
	 */
	public static int toInt(String str){
		int result = 0;
		try{
			result = Integer.parseInt(str);
		}catch(Exception e){
		}
		return result;
	}
	
	public static Double toDouble(String str){
		Double result = 0d;
		try{
			result = Double.parseDouble(str);
		}catch(NumberFormatException e){
		     e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only a NumberFormatException falls back to defaultValue.
	 */
	public static Double toDouble(String str , Double defaultValue){
		Double result = 0d;
		try{
			result = Double.parseDouble(str);
		}catch(NumberFormatException e){
			result = defaultValue;
		     e.printStackTrace();
		}
		return result;
	}
	
	public static String toDoubleFormat(double value , String format){
		String  result = "0.0";
		try{
			DecimalFormat df = new DecimalFormat(format);
			result = df.format(value);
		}catch(NumberFormatException e){
		     e.printStackTrace();
		}
		return result;
	}
	
	public static int toInt(String str , int defaultValue){
		int result = 0;
		try{
			result = Integer.parseInt(str);
		}catch(NumberFormatException e){
			result = defaultValue;
		}
		return result;
	}
	
	/**
	 * A null obj throws inside the try, so it yields 0 like any unparsable text.
	 */
	public static int toInt(Object obj){
		int result = 0;
		try{
			result = Integer.parseInt(obj.toString());
		}catch(Exception e){	
		}
		return result;
	}
	
	/**
	 * A null obj or unparsable text yields defaultValue.
	 */
	public static int toInt(Object obj , int defaultValue){
		int result = 0;
		try{
			result = Integer.parseInt(obj.toString());
		}catch(Exception e){
			result = defaultValue;
		}
		return result;
	}
	
	public  static String toDate(Date date , String toFormat){
		String result = "";
		if(date != null){
			try{
				SimpleDateFormat fdate = new SimpleDateFormat(toFormat);
				result = fdate.format(date);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Returns null when date does not match toFormat.
	 */
	public static Date toDate(String date , String toFormat){
		SimpleDateFormat formatter1 = new SimpleDateFormat(toFormat);
		Date date1 = null;
		try {
			date1 = formatter1.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1;
		
	}

	/**
	 * Parses with currentFormat, then formats with toFormat: "2014-06-05" with "yyyy-MM-dd" and
	 * "MM/dd" gives "06/05". A parse failure gives "".
	 */
	public static String toDateFormat(String currentDate , String currentFormat , String toFormat){
		String result = "";
		try {
			SimpleDateFormat formatter1 = new SimpleDateFormat(currentFormat);
			Date date = formatter1.parse(currentDate);
			formatter1 = new SimpleDateFormat(toFormat);
			result = formatter1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
}
