/*
 * Static helpers that parse date-time strings with SimpleDateFormat in the default time zone, then
 * compare them, measure the gap between two of them, or shift a date by whole days. Most helpers
 * catch ParseException, print it and return 0, an all-zero result or false, so bad input looks
 * like a zero gap or a non-match. getDateStr instead throws IllegalArgumentException, and
 * getDateStr and getStrTime have no fallback.
 */
package org.misaza.whhm.com.belnotro.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtil {

    /**
     * Takes the absolute millisecond gap between two yyyy-MM-dd dates and floors it to whole days,
     * so argument order does not matter. Unparsable input returns 0 despite the throws clause.
     */
    public static long getDistanceDays(String str1, String str2) throws Exception {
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
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            days = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Returns {days, hours, minutes} of the absolute gap between two yyyy-MM-dd HH:mm times, each
     * lower unit being what remains after the larger ones. For example, a gap of 90,060,000 ms
     * gives days 1, hours 1, minutes 1. A parse failure yields {0, 0, 0}.
     */
    public static long[] getDistanceTimes(String str1, String str2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date one;
        Date two;
        long days = 0;
        long hours = 0;
        long minutes = 0;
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
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60) - (days * 24));
            minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long[] times = {days, hours, minutes};

        return times;
    }

    /**
     * Same split as getDistanceTimes with seconds added, written as days 天, hours 小时, minutes 分,
     * seconds 秒; a 90,061,000 ms gap gives "1天1小时1分1秒".
     */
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
            day = diff / (24 * 60 * 60 * 1000);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "" + day + "天" + hour + "小时" + min + "分" + sec + "秒";
    }

    /**
     * Epoch milliseconds for a yyyy-MM-dd HH:mm string, or 0 if it does not parse.
     */
    public static long getTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        try {
            Date d = sdf.parse(str);
            time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * True when both times fall on the same calendar year, month and day in the default time zone.
     * Hours and minutes are ignored, and a parse failure of either string gives false.
     */
    public static boolean isSameDate(String str1, String str2) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = sdf.parse(str1);
            Date d2 = sdf.parse(str2);
            Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar
                    .getInstance();
            dateOne.setTime(d1);
            dateTwo.setTime(d2);

            if (dateOne.get(Calendar.YEAR) == dateTwo.get(Calendar.YEAR)
                    && dateOne.get(Calendar.MONTH) == dateTwo
                    .get(Calendar.MONTH)
                    && dateOne.get(Calendar.DAY_OF_MONTH) == dateTwo
                    .get(Calendar.DAY_OF_MONTH)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Input is epoch seconds as decimal text, scaled by 1000 to milliseconds; "60" is one minute
     * after the epoch, formatted in the local zone. Non-numeric text makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String getStrTime(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc = Long.valueOf(str);
        return sdf.format(new Date(lcc * 1000L));
    }

    // 获取N天后/前的日期
    public static String getDateStr(String getdate, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(getdate);

        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }

        // The 24L makes the product a long, so large day counts do not overflow int arithmetic,
        // and a negative day moves backward. Days are added as fixed 86,400,000 ms blocks.
        Date d = new Date(date.getTime() + day * 24L * 60 * 60 * 1000);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(d);
    }


    /**
     * @param DATE1 时间1
     * @param DATE2 时间2
     * @description 时间比较的方法
     * @comment 如果DATE1比DATE2大，,输出1; 如果DATE1比DATE2小，输出-1; 如果DATE1等于DATE2，输出0;
     */

    public static int getDateDS(String DATE1, String DATE2) {
        String STYLE = "yyyy-MM-dd HH:mm";
        DateFormat df = new SimpleDateFormat(STYLE);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(DATE1));
            c2.setTime(df.parse(DATE2));
        } catch (ParseException e) {

            return 0;
        }
        // Calendar.compareTo orders by time, giving a negative, zero or positive value. A parse
        // failure of either string returns 0 above, the same as equal times.
        return c1.compareTo(c2);
    }


}
