/*
 * Static helpers: choosing between strings, random digit strings, reading a Vector element as
 * text, packing an int into bytes, building and comparing dates, computing ages, a check digit,
 * extracting a birth date from an identity number, and checking an upload file name. No method
 * keeps state; each works from its arguments and, for some ages, the current date.
 */
package com.norretia.utils;

import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class Tools {
	public static String servicePhone1 = "(010)55500100";
	public static String servicePhone2 = "(010)55500200转0000";

////当条件成立时返回字符串1否则返回字符串2
	public static String iif(boolean con, String res1, String res2) {
		if (con) {
			return res1;
		} else {
			return res2;
		}
	}

	public static String createPassword(int passLength) {
		String pass = null;
		SecureRandom rm = new SecureRandom();
		// Takes the decimal text of a random long from its second character on, which drops the
		// minus sign of negative values. For example, passLength 6 keeps characters 1 through 6,
		// and a length beyond the characters available makes substring throw.
		pass = "" + rm.nextLong();
		pass = pass.substring(1, passLength + 1);
		return pass;
	}

////得到vector中指定位置元素的字符串值
	public static String getVectorValue(Vector vt, int id) {
		if (vt == null) {
			return null;
		}
		if (vt.size() == 0) {
			return null;
		}
		// An index out of range returns null, as do a null or empty vector.
		try {
			return vt.get(id).toString();
		} catch (Exception e) {
			return null;
		}
	}

////将一个32位的integer转化为一个4字节的byte数组
	public static byte[] int2b(int num) {
		byte[] bs = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Most significant byte first, e.g. 258 gives 0, 0, 1, 2.
			bs[i] = (byte) (num >>> (24 - i * 8));
		}
		return bs;
	}

////将给定的年月日转化为sql格式的date型
	public static java.sql.Date translateDate(String year, String month,
			String date, int hour, int minute, int second) {
		// The deprecated Date constructor takes years since 1900 and a 0-based month, hence the
		// subtractions; the time of day set next stays in the returned value's milliseconds.
		Date m_date = new Date(Integer.parseInt(year) - 1900, Integer
				.parseInt(month) - 1, Integer.parseInt(date));
		m_date.setHours(hour);
		m_date.setMinutes(minute);
		m_date.setSeconds(second);
		return new java.sql.Date(m_date.getTime());
	}

	/**
	 * 求年龄
	 */
	public static int getAge(String year, String month, String date) {
		int birth_year = Integer.parseInt(year);
		int birth_month = Integer.parseInt(month);
		int birth_date = Integer.parseInt(date);
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		int today_year = today.get(Calendar.YEAR);
		int today_month = today.get(Calendar.MONTH) + 1;
		int today_date = today.get(Calendar.DATE);
		// The birthday counts as reached on its own day. For example, birth month 5 day 20 checked
		// on month 5 day 19 gives the year difference minus one, and on day 20 the full
		// difference.
		if (today_month > birth_month) {
			return today_year - birth_year;
		} else if (today_month == birth_month) {
			if (today_date >= birth_date) {
				return today_year - birth_year;
			} else {
				return today_year - birth_year - 1;
			}
		} else {
			return today_year - birth_year - 1;
		}
	}

	public static int getAge(Date startdate, Date birthday) {

		int birth_year = birthday.getYear() + 1900;
		int birth_month = birthday.getMonth() + 1;
		int birth_date = birthday.getDate();
		Calendar today = Calendar.getInstance();
		// Same rule as the other getAge, measured at startdate instead of today.
		today.setTime(startdate);
		int today_year = today.get(Calendar.YEAR);
		int today_month = today.get(Calendar.MONTH) + 1;
		int today_date = today.get(Calendar.DATE);
		if (today_month > birth_month) {
			return today_year - birth_year;
		} else if (today_month == birth_month) {
			if (today_date >= birth_date) {
				return today_year - birth_year;
			} else {
				return today_year - birth_year - 1;
			}
		} else {
			return today_year - birth_year - 1;
		}
	}

	public static int getAge(java.sql.Date birthday) {
		int birth_year = birthday.getYear() + 1900;
		int birth_month = birthday.getMonth() + 1;
		int birth_date = birthday.getDate();
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		int today_year = today.get(Calendar.YEAR);
		int today_month = today.get(Calendar.MONTH) + 1;
		int today_date = today.get(Calendar.DATE);
		if (today_month > birth_month) {
			return today_year - birth_year;
		} else if (today_month == birth_month) {
			if (today_date >= birth_date) {
				return today_year - birth_year;
			} else {
				return today_year - birth_year - 1;
			}
		} else {
			return today_year - birth_year - 1;
		}
	}

	public static int createCheckNumber(String number) {
		int i = 0;
		int m = 0;
		int n = 0;
		int length = number.length();
		for (i = 0; i < length; i++) {
			n = Integer.parseInt(number.substring(i, i + 1));
			// * and % bind left to right, so each digit adds ((n + i) * (i + 1)) % 13; e.g. 12
			// adds 1 and 6 for a check number of 7. A non-digit makes parseInt throw.
			m += (n + i) * (i + 1) % 13;
		}
		return m % 10;
	}

	/**
	 * 字符串转换成时间
	 * 
	 * @param strDate
	 *            时间字符串
	 * @param fmt
	 *            时间格式
	 */
	public static java.util.Date stringToDateFormat(String strDate, String fmt) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(fmt);
			ParsePosition pos = new ParsePosition(0);
			// With a ParsePosition, an unparsable string returns null instead of throwing; the
			// catch only sees errors such as a bad pattern.
			return formatter.parse(strDate, pos);
		} catch (Exception e) {
			System.out.println("toLongDate err:" + e);
			return null;
		}
	}

	/**
	 * 根据起迄日期 计算共多少天
	 */
	public static int getDayNumber(java.util.Date beginDate,
			java.util.Date endDate) {
		long m_time = endDate.getTime() - beginDate.getTime();
		long day_mSecond = 1000 * 60 * 60 * 24;
		// Any part of a day rounds up, e.g. 36 hours gives 2.
		long daylength = m_time / day_mSecond;
		if (daylength * day_mSecond != endDate.getTime() - beginDate.getTime()) {
			daylength += 1;
		}
		return (int) daylength;
	}

	public static int getDayNumber(String beginYear, String beginMonth,
			String beginDate, String endYear, String endMonth, String endDate) {
		Date begin = new Date(Integer.parseInt(beginYear) - 1900, Integer
				.parseInt(beginMonth) - 1, Integer.parseInt(beginDate));
		Date end = new Date(Integer.parseInt(endYear) - 1900, Integer
				.parseInt(endMonth) - 1, Integer.parseInt(endDate));

		// Counts both ends, e.g. day 1 to day 3 of one month gives 3.
		return (int) ((end.getTime() - begin.getTime()) / (1000 * 60 * 60 * 24)) + 1;
	}

	// 通过身份证号取得生日，长度为15和18位
	public static String getIdFromBirthday(String cid_number) {

		int len = cid_number.length();
		String birth = null;
		String yy_c = null;
		String mm_c = null;
		String dd_c = null;
		int yy = 0;
		int mm = 0;
		int dd = 0;

		// Characters 7 to 12 of a 15-character number hold a two-digit year, month and day, giving
		// yy-mm-dd. Month and day get only a range check, with day at most 31 and at most 29 in
		// month 2. Non-digits make parseInt throw, and any other length returns null.
		if (len == 15) {
			yy_c = cid_number.substring(6, 8);

			mm_c = cid_number.substring(8, 10);
			dd_c = cid_number.substring(10, 12);
			yy = Integer.parseInt(yy_c);

			mm = Integer.parseInt(mm_c);

			dd = Integer.parseInt(dd_c);
			if (mm < 1 || mm > 12 || dd < 1 || dd > 31 || (mm == 2 && dd > 29)) {
				birth = null;
				System.out
						.println("com.norretia.utils.Tools.cidNumber_birth null");
			} else {
				birth = yy_c + "-" + mm_c + "-" + dd_c;

			}
		} else if (len == 18) {
			// The 18-character form reads a four-digit year from characters 7 to 10 and also
			// rejects years before 1900.
			yy_c = cid_number.substring(6, 10);

			mm_c = cid_number.substring(10, 12);
			dd_c = cid_number.substring(12, 14);
			yy = Integer.parseInt(yy_c);
			mm = Integer.parseInt(mm_c);

			dd = Integer.parseInt(dd_c);
			if (yy < 1900 || mm < 1 || mm > 12 || dd < 1 || dd > 31
					|| (mm == 2 && dd > 29)) {
				birth = null;
			} else {
				birth = yy_c + "-" + mm_c + "-" + dd_c;
			}
		} else {
			birth = null;
		}
		return birth;
	}
	
    public static String getRandomString(int size) { 
           //可选字符，仅包含数字
           char[] c={'0','1','2','3','4','5','6','7','8','9'}; 
           
           Random random = new Random(); 
           StringBuffer sb=new StringBuffer(); 
           for (int i=0;i<size;i++) { 
               // Each of size characters is a digit picked with java.util.Random; size 0 gives an
               // empty string.
               sb.append(c[Math.abs(random.nextInt()) % c.length]); 
           } 
           
           return sb.toString(); 
    }
    
    // 检查上传文件名是否规范
    public static boolean checkFilename(String filename){
    	// Rejects names with two or more dots, e.g. a.b.c.
    	String [] splitStr=filename.split("\\.");
    	if(splitStr.length>=3){
    		return false;
    	}
    	// Rejects a name that splits on / into two or more pieces, e.g. dir/a.txt.
    	splitStr=filename.split("\\/");
    	if(splitStr.length>=2){
    		return false;
    	}
    	// split drops trailing empty pieces, so a name such as a.. passes the dot count and is
    	// caught here.
    	if(filename.indexOf("..")>-1){
    		return false;
    	}
    	return true;
    }
}
