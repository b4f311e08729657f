/*
 * Parses formatted date-time strings and computes gaps between two moments, same-day checks, day
 * offsets and ordering. Most methods catch parse failures, print the trace and fall back to zero
 * or false; getDateDS returns 0 silently, and getDateStr throws instead.
 */
package org.misaza.whgl.com.belnotro.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtil {
	public static long getDistanceDays(String str1, String str2)
			throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date one;
		Date two;
		long days = 0;
		try {
			one = df.parse(str1);
			two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff;
			// Subtracting the smaller time from the larger makes the gap absolute, so argument
			// order does not matter.
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			// Integer division drops partial days: a 47-hour gap gives 1.
			days = diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	public static long[] getDistanceTimes(String str1, String str2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date one;
		Date two;
		long day = 0;
		long hour = 0;
		long min = 0;
		try {
			one = df.parse(str1);
			two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff;
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			// Each smaller unit subtracts what the larger units already took: a gap of 90,061,000
			// ms gives 1 day, 25 - 24 = 1 hour and 1501 - 1440 - 60 = 1 minute.
			day = diff / (1000 * 60 * 60 * 24);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new long[] { day, hour, min };
	}

	public static String getDistanceTime(String str1, String str2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date one;
		Date two;
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			one = df.parse(str1);
			two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff;
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			day = diff / (1000 * 60 * 60 * 24);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			// The same peeling is extended to seconds, so 90,061,000 ms yields 1 day, 1 hour, 1
			// minute and 1 second in the returned string.
			sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "" + day + "天" + hour + "小时" + min + "分" + sec + "秒";
	}

	/**
	 * Returns epoch milliseconds of a "yyyy-MM-dd HH:mm" string, or 0 when it cannot be parsed.
	 */
	public static long getTime(String user_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d;
		long l = 0;
		try {
			d = sdf.parse(user_time);
			l = d.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return l;
	}

	// 判断是否是同一天
	public static boolean isSameDate(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1;
		Date d2;
		try {
			d1 = sdf.parse(date1);
			d2 = sdf.parse(date2);

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(d1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);
			// Fields are read in the default time zone; the short-circuit chain makes month and
			// day matter only when the years already match.
			boolean isSameYear = cal1.get(Calendar.YEAR) == cal2
					.get(Calendar.YEAR);
			boolean isSameMonth = isSameYear
					&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
			boolean isSameDate = isSameMonth
					&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
							.get(Calendar.DAY_OF_MONTH);

			return isSameDate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 把日期转换为 yyyy.MM.dd
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// The input is epoch seconds and is scaled by 1000 below; a non-numeric string throws
		// NumberFormatException out of this method.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	// 日期加减
	public static String getDateStr(String stardate, int i) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = formatter.parse(stardate);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		// The 24L makes the product long, so offsets of 25 days or more, which would overflow int,
		// stay exact; i = -3 moves back 259,200,000 ms.
		long myTime = date.getTime() + i * 24L * 60 * 60 * 1000;
		date.setTime(myTime);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Returns Calendar.compareTo of the two times: negative if now is earlier than end, zero if
	 * equal, positive if later; an unparsable input also yields 0, the same as equal.
	 */
	public static int getDateDS(String now, String end) {
		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar begin = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		try {
			begin.setTime(df2.parse(now));
			last.setTime(df2.parse(end));
		} catch (ParseException e) {
			return 0;
		}
		return begin.compareTo(last);

	}
}
