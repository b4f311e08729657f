/*
 * Checks user input with regular expressions: phone numbers, identity numbers and nicknames. The
 * instance methods compile their pattern on every call, while the static ones use String.matches.
 * judgePhoneNums passes only when both the length check and the number pattern succeed.
 */
package briviza.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 值判断工具类
 */

public class ValueJudgmentTool {

    public ValueJudgmentTool() {

    }

    /**
     * 判断输入的手机号是否是正确手机号
     *
     * @param phone
     * @return true   是   false不是
     */
    public boolean isPhone(String phone) {

        // Accepts exactly 11 digits without checking the leading digits, which is looser than
        // isMobileNO.
        String USERID = "^\\d{11}$";

        Pattern uid = Pattern.compile(USERID);
        Matcher ma = uid.matcher(phone);

        if (ma.matches()) {
            return true;
        }

        return false;
    }


    /**
     * 判断是否是正确的用户ID 即身份证 18位或15位
     *
     * @param id
     * @return true   是   false不是
     */
    private boolean isUserID(String id) {

        // matches() must cover the whole input, so this accepts 17 digits plus a digit or
        // uppercase X (18 characters), or 14 digits plus a digit or any letter (15 characters).
        String USERID = "\\d{17}[0-9X]|\\d{14}[0-9a-zA-Z]";

        Pattern uid = Pattern.compile(USERID);
        Matcher ma = uid.matcher(id);

        if (ma.matches()) {

            return true;
        }

        return false;
    }

    /**
     * 判断昵称是否符合规则：只能是数字、英文字母和中文字符
     *
     * @param name
     */
    private boolean judgeNickName(String name) {
        boolean isNickName = isNickName(name);
        if (isNickName) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断手机号码长度和格式是否正确
     *
     * @param phoneNum 手机号码
     */
    public static boolean judgePhoneNums(String phoneNum) {
        if (isMatchLength(phoneNum, 11)
                && isMobileNO(phoneNum)) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机号码是否符合长度
     *
     * @param str
     * @param length
     */
    public static boolean isMatchLength(String str, int length) {
        // isEmpty() is called directly, so a null argument throws NullPointerException instead of
        // returning false.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }

    /**
     * 判断手机号码是否合理
     *
     * @param str
     */
    public static boolean isMobileNO(String str) {
        // Pattern: 1, then a digit from 3 to 9, then nine more digits, 11 in all.
        if (TextUtils.isEmpty(str)) return false;
        else return str.matches("[1][3456789]\\d{9}");
    }

    /**
     * 判断昵称是否合理，规定用户昵称只能是数字和英文和中文字符
     *
     * @param str
     */
    public static boolean isNickName(String str) {
        // The first character must be an ASCII letter or a CJK character from U+4E00 to U+9FA5. At
        // least one more letter, digit or such character must follow, so one-character names fail.
        if (TextUtils.isEmpty(str)) return false;
        else {
            //拼写规则为：首字母  + 其他字符至少出现一次    头字母为英文、中文字符
            return str.matches("[a-zA-Z\u4e00-\u9fa5][a-zA-Z0-9\u4e00-\u9fa5]+");
        }
    }
}
