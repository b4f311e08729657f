/*
 * Checks whether yyyy-MM-dd text is the current date; parsing and reformatting first lets an
 * unpadded month or day still match.
 */
package briviza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {

	/** yyyy-MM-dd 的日期是否为今天 */
	public static boolean IsToday(String day) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(format.parse(day)).equals(format.format(new Date()));
	}
}
