/*
 * Builds date and weekday strings for a seven-day picker and turns server timestamps, given in
 * seconds, into formatted text. Weekday numbers follow Calendar.DAY_OF_WEEK, where 1 is Sunday,
 * except in WeekNumTransString2, which counts from Monday. getCurrent pairs getOneWeekData with
 * getOnWeekOrder for the week starting today. getAfterDay pairs getOneWeekData1 with
 * getOnWeekOrder1 for the week starting tomorrow, and getChooseDate and getChooseDate1 give the
 * matching yyyy-MM-dd value for a list index. All methods are static and share the field c, which
 * each method that reads it first resets to the current time.
 */
package briviza.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具类
 */

public class TimeUtil {
    /**
     * Shared by every static method; getOnWeekOrder calls getWeek, which reassigns c, so no method
     * may count on c keeping its value across a call to another method here.
     */
    static Calendar c = null;

    /**
     * 获取现在时间
     *
     * @return 返回小时
     */
    public static int getHour() {
        c = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, e.g. 15 in mid-afternoon, not a 12-hour value.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取现在时间
     *
     * @return 返回年月日
     */
    public static String getYearMonthDay() {
        c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month index 2 prints as 3月; no field is zero-padded.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return year + "年" + month + "月" + day + "日";
    }

    /**
     * 获取月日
     *
     * @return 返回月日
     */
    public static String getMonthDay() {
        c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return month + "月" + day + "日";
    }

    /**
     * 获取今天是星期几
     *
     * @return 返回 Calendar.DAY_OF_WEEK，1为周日
     */
    public static int getWeek() {
        c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /*1234567对应周日，周一，周二，周三，周四，周五，周六*/
    public static String WeekNumTransString(int number) {
        c = Calendar.getInstance();
        String text = "";
        String numbe = String.valueOf(number);
        // The number is compared as text; any value outside 1 to 7 leaves text empty, so an empty
        // string is returned.
        if ("1".equals(numbe)) {
            text = "周日";
        } else if ("2".equals(numbe)) {
            text = "周一";
        } else if ("3".equals(numbe)) {
            text = "周二";
        } else if ("4".equals(numbe)) {
            text = "周三";
        } else if ("5".equals(numbe)) {
            text = "周四";
        } else if ("6".equals(numbe)) {
            text = "周五";
        } else if ("7".equals(numbe)) {
            text = "周六";
        }
        return text;
    }

    /*1234567对应这周周一，周二，周三，周四，周五，周六，周日*/
    public static String WeekNumTransString2(int number) {
        String text = "";
        String numbe = String.valueOf(number);
        // Monday is 1 and Sunday is 7 here, so Calendar.DAY_OF_WEEK values must not be passed in
        // directly; values outside 1 to 7 give an empty string.
        if ("1".equals(numbe)) {
            text = "周一";
        } else if ("2".equals(numbe)) {
            text = "周二";
        } else if ("3".equals(numbe)) {
            text = "周三";
        } else if ("4".equals(numbe)) {
            text = "周四";
        } else if ("5".equals(numbe)) {
            text = "周五";
        } else if ("6".equals(numbe)) {
            text = "周六";
        } else if ("7".equals(numbe)) {
            text = "周日";
        }
        return text;
    }

    /*从今天起的一周顺序，第一个为今天，其后为明天起的星期*/
    public static List<String> getOnWeekOrder() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        // The list always ends with seven entries: this label plus six weekday names.
        list.add("今天");    //第一个显示  今天

        int nowWeek = getWeek();

        int[] array = new int[6];
        // Each row holds the six weekdays after today in Calendar numbering; e.g. on a Wednesday
        // (4) the names are 周四, 周五, 周六, 周日, 周一, 周二.
        if (nowWeek == 1) {
            array = new int[]{2, 3, 4, 5, 6, 7};
        } else if (nowWeek == 2) {
            array = new int[]{3, 4, 5, 6, 7, 1};
        } else if (nowWeek == 3) {
            array = new int[]{4, 5, 6, 7, 1, 2};
        } else if (nowWeek == 4) {
            array = new int[]{5, 6, 7, 1, 2, 3};
        } else if (nowWeek == 5) {
            array = new int[]{6, 7, 1, 2, 3, 4};
        } else if (nowWeek == 6) {
            array = new int[]{7, 1, 2, 3, 4, 5};
        } else if (nowWeek == 7) {
            array = new int[]{1, 2, 3, 4, 5, 6};
        }

        for (int i = 0; i < array.length; i++) {
            list.add(WeekNumTransString(array[i]));
        }
        return list;
    }

    /*从今天的星期开始的一周顺序*/
    public static List<String> getOnWeekOrder1() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        int nowWeek = getWeek();

        int[] array = new int[7];
        // Today's weekday comes first and no 今天 label is added; e.g. on a Saturday (7) the list is
        // 周六, 周日, then 周一 through 周五. getAfterDay depends on this order.
        if (nowWeek == 1) {
            array = new int[]{1, 2, 3, 4, 5, 6, 7};
        } else if (nowWeek == 2) {
            array = new int[]{2, 3, 4, 5, 6, 7, 1};
        } else if (nowWeek == 3) {
            array = new int[]{3, 4, 5, 6, 7, 1, 2};
        } else if (nowWeek == 4) {
            array = new int[]{4, 5, 6, 7, 1, 2, 3};
        } else if (nowWeek == 5) {
            array = new int[]{5, 6, 7, 1, 2, 3, 4};
        } else if (nowWeek == 6) {
            array = new int[]{6, 7, 1, 2, 3, 4, 5};
        } else if (nowWeek == 7) {
            array = new int[]{7, 1, 2, 3, 4, 5, 6};
        }

        for (int i = 0; i < array.length; i++) {
            list.add(WeekNumTransString(array[i]));
        }
        return list;
    }

    /**
     * 获得一周7天每日日期
     *
     * @return List
     */
    public static List<String> getOneWeekData() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        int year = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int month = m + 1;
        int day;
        // Day of month printed first; it advances by one per entry.
        int day2 = c.get(Calendar.DATE);

        // The month length decides where the count wraps; the branches differ only in that length,
        // and each loop works the same way.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                || month == 10 || month == 12) {
            day = 31;
            // Adds seven entries, zero-padded to two digits with 日; once day2 passes the month
            // length, 01日 is added and counting resumes at 2. E.g. on the 29th of a 31-day month:
            // 29日 30日 31日 01日 02日 03日 04日. At most one wrap can happen, since every month has at
            // least 28 days.
            for (int i = 0; i < 7; i++) {
                if (day2 < day + 1) {
                    String str = String.valueOf(day2);
                    if (str.length() == 1) {
                        str = "0" + day2;
                        list.add(str + "日");
                    } else {
                        list.add(day2 + "日");
                    }
                    day2 = day2 + 1;
                } else {
                    // String.valueOf(1) has length 1, so this branch always adds 01日.
                    String str = String.valueOf(1);
                    if (str.length() == 1) {
                        list.add("0" + 1 + "日");
                    } else {
                        list.add(1 + "日");
                    }
                    day2 = 2;
                }
            }
        } else if (month == 2) {
            // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, gives February
            // 29 days.
            if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
                // 是闰年
                day = 29;
                for (int i = 0; i < 7; i++) {
                    if (day2 < day + 1) {
                        String str = String.valueOf(day2);
                        if (str.length() == 1) {
                            str = "0" + day2;
                            list.add(str + "日");
                        } else {
                            list.add(day2 + "日");
                        }
                        day2 = day2 + 1;
                    } else {
                        String str = String.valueOf(1);
                        if (str.length() == 1) {
                            list.add("0" + 1 + "日");
                        } else {
                            list.add(1 + "日");
                        }
                        day2 = 2;
                    }
                }
            } else {// 不是闰年
                day = 28;
                for (int i = 0; i < 7; i++) {
                    if (day2 < day + 1) {
                        String str = String.valueOf(day2);
                        if (str.length() == 1) {
                            str = "0" + day2;
                            list.add(str + "日");
                        } else {
                            list.add(day2 + "日");
                        }
                        day2 = day2 + 1;
                    } else {
                        String str = String.valueOf(1);
                        if (str.length() == 1) {
                            list.add("0" + 1 + "日");
                        } else {
                            list.add(1 + "日");
                        }
                        day2 = 2;
                    }
                }
            }
        } else {// 30天
            day = 30;
            for (int i = 0; i < 7; i++) {
                if (day2 < day + 1) {
                    String str = String.valueOf(day2);
                    if (str.length() == 1) {
                        str = "0" + day2;
                        list.add(str + "日");
                    } else {
                        list.add(day2 + "日");
                    }
                    day2 = day2 + 1;
                } else {
                    String str = String.valueOf(1);
                    if (str.length() == 1) {
                        list.add("0" + 1 + "日");
                    } else {
                        list.add(1 + "日");
                    }
                    day2 = 2;
                }
            }
        }
        return list;
    }


    /**
     * 获得从明天起7天日期
     *
     * @return List
     */
    public static List<String> getOneWeekData1() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        int day;
        int day2;
        int year;
        int m;
        int month;

        String[] oneMonth = {"1", "3", "5", "7", "8", "10", "12"}; //有31天的月份
        String[] oneMonth1 = {"4", "6", "9", "11"};   //有30天的月份
        List<String> arrayList1 = Arrays.asList(oneMonth);
        List<String> arrayList2 = Arrays.asList(oneMonth1);

        year = c.get(Calendar.YEAR);
        m = c.get(Calendar.MONTH);
        month = m + 1;
        day2 = c.get(Calendar.DATE);


        // Moves today's date forward one day before listing. Any date below 30 simply gets 1
        // added, even past a short month's end: the 28th of a non-leap February becomes 29, and
        // the loop below then wraps it to 01日 because it exceeds 28.
        if (day2 != 30) {
            if (day2 != 31) {
                day2 = day2 + 1;
            } else {
                if (month != 12) {
                    month = month + 1;
                    // The 31st is always a month's last day, so tomorrow is the 1st of the next
                    // month; from December the month and year both roll over.
                    day2 = day2 - 30;
                } else {
                    month = 1;
                    year = year + 1;
                    day2 = day2 - 30;
                }
            }
        } else {
            // On the 30th, a 31-day month gives the 31st as tomorrow, while a 30-day month gives
            // day 1 of the next month, e.g. month 4 becomes month 5 and the list runs 01日 to 07日.
            // Months are matched as strings against the two lists above.
            if (arrayList1.contains(String.valueOf(month))) {
                day2 = day2 + 1;
            }
            if (arrayList2.contains(String.valueOf(month))) {
                if (month != 12) {
                    month = month + 1;
                    day2 = day2 - 29;
                } else {
                    month = 1;
                    year = year + 1;
                    day2 = day2 - 29;
                }
            }
        }

        // From here the same wrapping loop as in getOneWeekData runs on the adjusted month, year
        // and day.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                || month == 10 || month == 12) {
            day = 31;
            for (int i = 0; i < 7; i++) {
                if (day2 < day + 1) {
                    String str = String.valueOf(day2);
                    if (str.length() == 1) {
                        str = "0" + day2;
                        list.add(str + "日");
                    } else {
                        list.add(day2 + "日");
                    }
                    day2 = day2 + 1;
                } else {
                    String str = String.valueOf(1);
                    if (str.length() == 1) {
                        list.add("0" + 1 + "日");
                    } else {
                        list.add(1 + "日");
                    }
                    day2 = 2;
                }
            }
        } else if (month == 2) {
            if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
                // 是闰年
                day = 29;
                for (int i = 0; i < 7; i++) {
                    if (day2 < day + 1) {
                        String str = String.valueOf(day2);
                        if (str.length() == 1) {
                            str = "0" + day2;
                            list.add(str + "日");
                        } else {
                            list.add(day2 + "日");
                        }
                        day2 = day2 + 1;
                    } else {
                        String str = String.valueOf(1);
                        if (str.length() == 1) {
                            list.add("0" + 1 + "日");
                        } else {
                            list.add(1 + "日");
                        }
                        day2 = 2;
                    }
                }
            } else {// 不是闰年
                day = 28;
                for (int i = 0; i < 7; i++) {
                    if (day2 < day + 1) {
                        String str = String.valueOf(day2);
                        if (str.length() == 1) {
                            str = "0" + day2;
                            list.add(str + "日");
                        } else {
                            list.add(day2 + "日");
                        }
                        day2 = day2 + 1;
                    } else {
                        String str = String.valueOf(1);
                        if (str.length() == 1) {
                            list.add("0" + 1 + "日");
                        } else {
                            list.add(1 + "日");
                        }
                        day2 = 2;
                    }
                }
            }
        } else {// 30天
            day = 30;
            for (int i = 0; i < 7; i++) {
                if (day2 < day + 1) {
                    String str = String.valueOf(day2);
                    if (str.length() == 1) {
                        str = "0" + day2;
                        list.add(str + "日");
                    } else {
                        list.add(day2 + "日");
                    }
                    day2 = day2 + 1;
                } else {
                    String str = String.valueOf(1);
                    if (str.length() == 1) {
                        list.add("0" + 1 + "日");
                    } else {
                        list.add(1 + "日");
                    }
                    day2 = 2;
                }
            }
        }
        return list;
    }

    /**
     * 获取从今天起七天日期
     *
     * @return List
     */
    public static List<String> getCurrent() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Pairs day i with label i, giving entries such as 29日(今天) then 30日(周四); both helper
            // lists are rebuilt on every pass and each has seven entries.
            list.add(getOneWeekData().get(i) + "(" + getOnWeekOrder().get(i) + ")");
        }
        return list;
    }

    /**
     * 获取从明天起七天日期
     *
     * @return List
     */
    public static List<String> getAfterDay() {
        c = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // getOnWeekOrder1 starts at today's weekday, so index (i + 1) % 7 gives tomorrow's
            // weekday for i = 0, and for i = 6 it wraps to index 0, today's weekday, which is the
            // weekday seven days ahead. E.g. on a Wednesday the labels run 周四 through 周三.
            list.add(getOneWeekData1().get(i) + "(" + getOnWeekOrder1().get((i + 1) % 7) + ")");
        }
        return list;
    }

    /**
     * 获取从今天起yyyy-MM-dd格式日期
     *
     * @return String
     */
    public static String getChooseDate(int pos) {
        c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Calendar.add carries across month and year ends, so pos 0 is today and pos 6 is six days
        // later, matching getCurrent's indices.
        c.add(Calendar.DAY_OF_MONTH, pos);
        return sdf.format(c.getTime());
    }

    /**
     * 获取从明天起yyyy-MM-dd格式日期
     *
     * @return String
     */
    public static String getChooseDate1(int pos) {
        c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The extra 1 shifts index 0 to tomorrow, matching getAfterDay's indices.
        c.add(Calendar.DAY_OF_MONTH, pos + 1);
        return sdf.format(c.getTime());
    }

    /**
     * 把日期转为星期
     */
    public static String getWeeks(String inputStr) {
        try {

            String[] keyWeek = {"周日", "周一", "周二", "周三", "周四", "周五", "周六",};
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 02-30 rolls
            // into the next month instead of failing; only text that does not fit the pattern
            // reaches the catch.
            Date date = simpleDateFormat.parse(inputStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes keyWeek from 0 to 6.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day < 0) {
                day = 0;
            }
            return keyWeek[day];
        } catch (ParseException e) {
            e.printStackTrace();
            // Failure comes back as this message string, not as an exception, so callers must
            // compare the result to detect it.
            return "传入数据错误";
        }
    }


    /**
     * 将秒数转成字符串时间
     */
    public static String getStrTime(long timeLong) {
        //timeLong是秒数，因为获取的服务器时间是秒数，转成毫秒要*1000
        String str = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds become milliseconds in long arithmetic; formatting uses the device's default
        // time zone, so one value can print different clock times on devices in different zones.
        Date date = new Date(timeLong * 1000);
        str = sdf.format(date);
        return str;
    }

    /**
     * 距离开始时间后15分钟还剩多少毫秒
     */
    public static long twoDateDistance(long beginTime) {
        Date currentDate = new Date(System.currentTimeMillis());

        Date beginDate = new Date(beginTime * 1000);//左边是服务器秒数，要转成毫秒*1000

        // Both dates are logged at error level on every call.
        Log.e("TAG", "TimeUtil: currentDate==  " + currentDate);
        Log.e("TAG", "TimeUtil: early==  " + beginDate);
        // Start in milliseconds, plus a 15-minute window, minus now; e.g. a start 600 seconds ago
        // leaves 900000 − 600000 = 300000 ms. The result turns negative once the window has
        // passed.
        return beginDate.getTime() + 15 * 60 * 1000 - currentDate.getTime();
    }


    /***************************************************
     * 将秒数转成字符串时间
     */
    public static String long2String(long timeLong) {
        //timeLong是秒数，因为获取的服务器时间是秒数，转成毫秒要*1000
        String str = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same conversion and output as getStrTime.
        Date date = new Date(timeLong * 1000);
        str = sdf.format(date);
        return str;
    }

    public static String long2StringDate(long timeLong) {
        //timeLong是秒数，因为获取的服务器时间是秒数，转成毫秒要*1000
        String str = "";
        // Date only; the time zone still decides which day a value near midnight falls on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeLong * 1000);
        str = sdf.format(date);
        return str;
    }

    public static String long2StringMinites(long timeLong) {
        String str = "";
        // Like long2String but without seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeLong * 1000);
        str = sdf.format(date);
        return str;
    }

    /*************************************
     * 将秒数转换为时:分:秒
     */
    public static String minute2String(int minutes) {
        String time = "";
        // Splits the value in base 60: hour gets the whole sixties and minute the remainder. For
        // an input in seconds, these are total minutes and leftover seconds.
        int hour = minutes / 60;
        int minute = minutes % 60;

        // Below 60 sixties the first field is fixed at 00; e.g. 125 gives hour 2 and minute 5, so
        // 00:02:05.
        if (hour < 60) {
            if (hour < 10) {
                if (minute < 10) {
                    time = "00:0" + hour + ":0" + minute;
                } else {
                    time = "00:0" + hour + ":" + minute;
                }
            } else {
                if (minute < 10) {
                    time = "00:" + hour + ":0" + minute;
                } else {
                    time = "00:" + hour + ":" + minute;
                }
            }
        } else {            //超过1小时
            // At 60 or more, hour is split again into hours and minutes; e.g. 3725 gives hour 62
            // and minute 5, then hour2 1 and minute2 2, so 01:02:05. Fields under 10 get a leading
            // 0, and an hour2 of 100 or more prints with all its digits.
            int hour2 = hour / 60;
            int minute2 = hour % 60;

            if (hour2 < 10) {
                if (minute2 < 10) {
                    if (minute < 10) {
                        time = "0" + hour2 + ":0" + minute2 + ":0" + minute;
                    } else {
                        time = "0" + hour2 + ":0" + minute2 + ":" + minute;
                    }
                } else {
                    if (minute < 10) {
                        time = "0" + hour2 + ":" + minute2 + ":0" + minute;
                    } else {
                        time = "0" + hour2 + ":" + minute2 + ":" + minute;
                    }
                }
            } else {
                if (minute2 < 10) {
                    if (minute < 10) {
                        time = hour2 + ":0" + minute2 + ":0" + minute;
                    } else {
                        time = hour2 + ":0" + minute2 + ":" + minute;
                    }
                } else {
                    if (minute < 10) {
                        time = hour2 + ":" + minute2 + ":0" + minute;
                    } else {
                        time = hour2 + ":" + minute2 + ":" + minute;
                    }
                }
            }
        }
        return time;
    }
}
