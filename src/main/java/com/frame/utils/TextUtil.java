/*
 * Groups independent static helpers for formatting prices and ratings, counting text by GBK bytes,
 * reading streams and files into byte arrays, checking email and mobile strings, replacing
 * substrings and chunking text. No state is shared; the only internal calls are getFileContent
 * through getFileByte, getTextLength through getNickTextLength, and getRating through
 * stringIsNull.
 */
package com.frame.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * text工具类 此类中方法作为工具方法适用于通用模块
 */
public class TextUtil {

	/**
	 * 格式化价格#,##0.00
	 * 
	 * 
	 */
	public static String formatPrice(double price) {
		// Formats 1234.5 as 1,234.50, using the default locale's symbols.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(price);
	}

	/**
	 * 格式化评分,把评分的整数部分和小数部分分别存放在数组的两个位置
	 * 
	 */
	public static String[] formatRatingScore(double r) {
		String s;
		int l;
		String[] res = new String[2];
		// Works on the decimal text, keeping one fractional digit rounded half up by the second
		// digit only: 7.25 gives {"7", ".3"} and 7.24 gives {"7", ".2"}.
		s = String.valueOf(r);
		l = s.indexOf('.');
		if (l > 0) {
			res[0] = s.substring(0, l);
			res[1] = s.substring(l, l + 2);
			if (s.length() > l + 2) {
				if (Integer.parseInt(s.substring(l + 2, l + 3)) >= 5) {
					int temp = Integer.parseInt(s.substring(l + 1, l + 2)) + 1;
					// A rounded-up 9 carries into the integer part: 8.96 gives {"9", ".0"}.
					if (temp == 10) {
						res[0] = String.valueOf(Integer.parseInt(res[0]) + 1);
						temp = 0;
					}
					res[1] = "." + String.valueOf(temp);
				}
			}
		} else {
			res[0] = s;
			res[1] = ".0";
		}
		return res;
	}

	/**
	 * 返回两坐标点之间的距离
	 */
	public static int getDistance(int lat1, int lon1, int lat2, int lon2) {
		// 近似计算：经度差按平均纬度的余弦缩放
		int xLat = (lat1 + lat2) / 2;
		// The mean latitude is divided by 1,000,000 to get degrees for the cosine, and the result
		// stays in the input's units: points 1000 apart in longitude on the equator give 1000.
		double dx = (lon1 - lon2) * Math.cos(Math.toRadians(xLat / 1000000.0));
		double dy = lat1 - lat2;
		double dist = Math.sqrt(dx * dx + dy * dy);
		return (int) Math.round(dist);
	}

	/**
	 * 以字节为单位读取文件，常用于读二进制文件，如图片、声音、影像等文件。
	 */
	public static byte[] getFileByte(InputStream inputStream) {
		byte[] buffer = null;
		try {
			buffer = new byte[1024];
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

			int ch;
			// Writes only the ch bytes each read filled, since the last chunk may be partial.
			while ((ch = inputStream.read(buffer)) != -1) {
				bytestream.write(buffer, 0, ch);
			}
			byte[] data = bytestream.toByteArray();
			bytestream.close();
			// Closes the caller's stream, also after an IOException, which returns null.
			inputStream.close();
			return data;
		} catch (IOException elem) {
			elem.printStackTrace();
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * 将文件转换成byte数组
	 * 
	 * @param filePath
	 * @throws Exception
	 */
	public static byte[] getFileContent(String filePath) throws Exception {
		File file = new File(filePath);
		byte[] content = null;

		// A missing file yields null rather than an exception; a failed read throws.
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			content = getFileByte(in);
			if (content == null) {
				throw new IOException("Read failed: " + filePath);
			}
		}

		return content;
	}

	/**
	 * 获取字符串按GBK编码后的字节数
	 * 
	 * @param str
	 */
	public static int getNickTextLength(String str) {
		String str1;
		try {
			// ISO8859_1 maps each byte to one char, so "ab" plus one Chinese character gives 4. An
			// unsupported charset yields 0.
			str1 = new String(str.getBytes("GBK"), "ISO8859_1");
			return str1.length();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 计算影片评分
	 * 
	 * 
	 * 
	 */
	public static String getRating(String rating) {
		String s = null;
		// Blank, zero and negative ratings return null; non-numeric text throws
		// NumberFormatException.
		if (!stringIsNull(rating)) {
			double rat = Double.parseDouble(rating);
			if (rat <= 0) {
				s = null;
			} else {
				// "7.25" becomes 72.5, rounds to 73, then 7.3.
				double d = Math.round((rat * 10)) / (double) 10;
				s = String.valueOf(d);
			}
		}
		return s;
	}

	/**
	 * 获取字符串的字符数量
	 * 
	 * @param str
	 */
	public static int getTextLength(String str) {
		int number;
		int length;
		number = TextUtil.getNickTextLength(str);
		// Halves the GBK byte count, rounding up: 3 bytes give 2.
		length = number / 2;
		if (number % 2 == 1) {
			length++;
		}
		return length;
	}

	/**
	 * 判断是否为Email
	 * 
	 * @param emailUrl
	 */
	public static boolean isEmail(String emailUrl) {
		Pattern pattern = Pattern.compile("\\w+@(\\w+\\.){1,3}\\w+");
		Matcher matcher = pattern.matcher(emailUrl);
		// find accepts a match anywhere, so surrounding text does not cause rejection.
		return matcher.find();
	}

	/**
	 * 判断手机号
	 * 
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {
		// Exactly 11 digits: 1, then 3, 4, 5 or 8, then nine more.
		Pattern p = Pattern.compile("^1[3458]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 字符串替换
	 * 
	 * @param strSource
	 * @param strFrom
	 * @param strTo
	 */
	public static String replace(String strSource, String strFrom, String strTo) {
		if (strSource == null) {
			return null;
		}
		int i = 0;
		// Without a match strSource returns unchanged; otherwise j marks where the next unreplaced
		// segment starts.
		if ((i = strSource.indexOf(strFrom, i)) >= 0) {
			char[] cSrc = strSource.toCharArray();
			char[] cTo = strTo.toCharArray();
			int len = strFrom.length();
			StringBuffer buf = new StringBuffer(cSrc.length);
			buf.append(cSrc, 0, i).append(cTo);
			i += len;
			int j = i;
			// 继续查找下一个匹配的子串
			while ((i = strSource.indexOf(strFrom, i)) > 0) {
				buf.append(cSrc, j, i - j).append(cTo);
				i += len;
				j = i;
			}
			buf.append(cSrc, j, cSrc.length - j);
			return buf.toString();
		}
		return strSource;
	}

	/**
	 * 判断字符串不是null，且不为空
	 * 
	 * 
	 * @param value
	 */
	public static boolean stringIsNotNull(String value) {
		// Whitespace-only text counts as empty; stringIsNull is the exact negation.
		if (value != null && value.trim().length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断字符串是null，或者为空
	 * 
	 * 
	 * @param value
	 */
	public static boolean stringIsNull(String value) {
		if (value != null && value.trim().length() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * 根据每行显示多少个汉字和行分割符，重新格式化字符串
	 * 
	 * @param content
	 *            ：原始字符串
	 * @param lineCharCount
	 *            ：每行显示汉字的个数
	 * @param newLineSeparator
	 *            ：换行符号
	 */
	public static String splitString(String content, int lineCharCount,
			String newLineSeparator) {
		if (content == null || content.trim().length() == 0
				|| newLineSeparator == null) {
			return content;
		}
		StringBuilder result = new StringBuilder();
		// "abcdefg" with 3 becomes "abc def g"; trim drops the trailing space an exact multiple
		// leaves.
		while (content.length() >= lineCharCount) {
			result.append(content.substring(0, lineCharCount)).append(" "); // 空格用来确定哪里换行
			content = content.substring(lineCharCount, content.length());
		}
		if (content.length() > 0) {
			result.append(content);
		}
		return result.toString().trim();
	}
}
