/*
 * String helpers for literal replacement, date formatting and parsing, and URL encoding. Parsing
 * and encoding catch their own errors.
 */
package com.norretia.utils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串实用函数
 */
public class StringFunc {

	/** 把str中所有的from替换为to（按字面匹配） */
	public static String replaceString(String str, String from, String to) {
		// The match is literal, so "." or "*" match only themselves; a null str throws
		// NullPointerException.
		return str.replace(from, to);
	}

	/** 日期按fmt格式转为字符串，日期为空时返回"" */
	public static String date2String(Date date, String fmt) {
		if (date == null) return "";
		// A new SimpleDateFormat for each call keeps threads from sharing one formatter.
		return new SimpleDateFormat(fmt).format(date);
	}

	/** 字符串按fmt格式转为日期，格式不符时返回null */
	public static Date string2Date(String str, String fmt) {
		try {
			return new SimpleDateFormat(fmt).parse(str);
		} catch (Exception e) {
			System.out.println("string2Date error:" + e);
			// A text that does not match fmt gives null rather than an exception.
			return null;
		}
	}

	/** 按charset进行URL编码 */
	public static String encoding(String str, String charset) {
		try {
			return URLEncoder.encode(str, charset);
		} catch (Exception e) {
			System.out.println("encoding error:" + e);
			// For an unknown charset the text comes back unencoded.
			return str;
		}
	}
}
