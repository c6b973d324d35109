/*
 * Gathers static helpers for date formatting and parsing, for week, quarter, month and year
 * boundaries, for Chinese-to-pinyin conversion and for LIKE escaping. It also holds the signed-in
 * user, whose name BackupExporter and DeleteRememberListener use in every query. Each formatter is
 * built per call, and the format methods treat a null date as the current moment. The boundary
 * methods that return a Date change only date fields, so they keep the time of day of the moment
 * they start from.
 */
package com.taldatix.tally.util;

import com.taldatix.lib.util.Base64Decoder;
import com.taldatix.tally.bean.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class DateUtils {
    /**
     * Must be set before BackupExporter or DeleteRememberListener run, because their queries read
     * its user name.
     */
    public static User currentUser;
    public static String currentUserName;

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (date == null)
            date = new Date();
        return sdf.format(date);
    }

    public static String formatMonthDot(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        if (date == null)
            date = new Date();
        return sdf.format(date);
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        if (date == null)
            date = new Date();
        return sdf.format(date);
    }

    public static String formatYearMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        if (date == null)
            date = new Date();
        return sdf.format(date);
    }

    public static Date getYesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    public static Date addDays(int num) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, num);
        return c.getTime();
    }

    /**
     * Hour, minute and second are set, but the millisecond stays the current one, so the value can
     * lie up to 999 ms after midnight.
     */
    public static long getStartOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getEndOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis();
    }

    /**
     * Weeks start on Monday. DAY_OF_WEEK counts Sunday as 1, so day is 0 on Sunday and 1 to 6 from
     * Monday to Saturday. Example: on a Thursday day is 4, so the date steps back 3 days; on a
     * Sunday it steps back 6.
     */
    public static Date getStartOfWeek() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) {
            c.add(Calendar.DAY_OF_MONTH, -6);
        } else {
            c.add(Calendar.DAY_OF_MONTH, -(day - 1));
        }
        return c.getTime();
    }

    /**
     * Monday of the previous week, at the current time of day.
     */
    public static Date getStartOfLastWeek() {
        Calendar c = Calendar.getInstance();
        c.setTime(getStartOfWeek());
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    /**
     * getEndOfWeek gives this week's Sunday, so seven days back is the previous Sunday.
     */
    public static Date getEndOfLastWeek() {
        Calendar c = Calendar.getInstance();
        c.setTime(getEndOfWeek());
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTime();
    }

    /**
     * Moves the date to the first month of its quarter and then to day 1, keeping its time of day;
     * e.g. 5 August becomes 1 July.
     */
    public static Date getStartOfQuarter(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        if (month >= Calendar.JANUARY && month <= Calendar.MARCH){
            c.set(Calendar.MONTH, Calendar.JANUARY);
        }
        if (month >= Calendar.APRIL && month <= Calendar.JUNE) {
            c.set(Calendar.MONTH, Calendar.APRIL);
        }
        if (month >= Calendar.JULY && month <= Calendar.SEPTEMBER) {
            c.set(Calendar.MONTH, Calendar.JULY);
        }
        if (month >= Calendar.OCTOBER && month <= Calendar.DECEMBER) {
            c.set(Calendar.MONTH, Calendar.OCTOBER);
        }

        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    public static Date getEndOfQuarter(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Day 1 is set first so that changing the month cannot roll over, as 31 May moved to June
        // would. The day is then set to that month's real length, so 15 February becomes 31 March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int month = c.get(Calendar.MONTH);
        if (month >= Calendar.JANUARY && month <= Calendar.MARCH){
            c.set(Calendar.MONTH, Calendar.MARCH);
        }
        if (month >= Calendar.APRIL && month <= Calendar.JUNE) {
            c.set(Calendar.MONTH, Calendar.JUNE);
        }
        if (month >= Calendar.JULY && month <= Calendar.SEPTEMBER) {
            c.set(Calendar.MONTH, Calendar.SEPTEMBER);
        }
        if (month >= Calendar.OCTOBER && month <= Calendar.DECEMBER) {
            c.set(Calendar.MONTH, Calendar.DECEMBER);
        }

        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Advances to Sunday: Monday (day 1) moves 6 days and Saturday (day 6) moves 1; on Sunday day
     * is 0 and the date stays.
     */
    public static Date getEndOfWeek() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day > 0) {
            c.add(Calendar.DAY_OF_MONTH, 7-day);
        }
        return c.getTime();
    }

    /**
     * A given calendar is moved itself, so the caller sees the change; null starts from now.
     * Example: offset -1 on 15 March gives 1 February.
     */
    public static Date firstDayOfMonthOffset(Calendar calendar, int offset) {
        Calendar c;
        if (calendar == null) {
            c = Calendar.getInstance();
        } else {
            c = calendar;
        }
        c.add(Calendar.MONTH, offset);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * calendar must not be null; a copy of it is moved, so the caller's date stays.
     */
    public static Date firstDayOfYearOffset(Calendar calendar, int offset) {
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.YEAR, offset);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * Like firstDayOfMonthOffset, this moves a given calendar itself. Adding a month pins the day,
     * so offset 1 from 31 January lands in February, and the day then becomes February's last day.
     */
    public static Date lastDayOfMonthOffset(Calendar calendar, int offset) {
        Calendar c;
        if (calendar == null) {
            c = Calendar.getInstance();
        } else {
            c = calendar;
        }
        c.add(Calendar.MONTH, offset);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Clones calendar, which must not be null, and returns 31 December of the shifted year.
     */
    public static Date lastDayOfYearOffset(Calendar calendar, int offset) {
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.YEAR, offset);
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        c.set(Calendar.DAY_OF_MONTH, 31);
        return c.getTime();
    }

    /**
     * Starts from now rather than from a given calendar; offset 0 gives 1 January of this year.
     */
    public static Date startOfYearOffset(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, offset);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public static Date endOfYearOffset(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, offset);
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        c.set(Calendar.DAY_OF_MONTH, 31);
        return c.getTime();
    }

    /**
     * parseDateTime uses the same pattern.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (date == null)
            date = new Date();
        return sdf.format(date);
    }

    /**
     * Text that does not match yyyy-MM-dd HH:mm:ss gives the current time after the stack trace is
     * printed, so a ParseException never yields null.
     */
    public static Date parseDateTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    /**
     * Uses the caller's pattern, with the same fallback to the current time as parseDateTime.
     */
    public static Date parseDateWithFormat(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }

    /**
     * Decodes Base64 text through Base64Decoder and builds a string from the bytes with the
     * platform default charset; any exception gives null.
     */
    public static String convertToString(String md5password){
        String result = null;
        try {
            byte[] b = Base64Decoder.decode(md5password);
            result = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Trims str, then replaces each character in U+4E00 to U+9FA5 with its first uppercase,
     * toneless reading followed by a space, and copies every other character unchanged. Example:
     * "中A" becomes "ZHONG A".
     */
    public static String toPinyin(String str) {
        int i;
        char[] t1;
        HanyuPinyinOutputFormat format;

        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);// 输出大写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 无音调
        format.setVCharType(HanyuPinyinVCharType.WITH_V);// U:和v 表示特殊的v
        StringBuffer sb = new StringBuffer("");
        t1 = str.trim().toCharArray();//转换为字符数组
        try {
            for (i = 0; i < t1.length; i++) {
                if (java.lang.Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // For a character with several readings, only the first is used.
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(t1[i], format)[0]);
                    sb.append(" ");
                } else {
                    sb.append(java.lang.Character.toString(t1[i]));
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }
        String pinyin = sb.toString();
        return pinyin;
    }

    /**
     * Takes the first letter of each character's first reading. pinyin4j returns null for
     * non-Chinese characters, so those are copied as they are. str is not trimmed. Example: "中国A"
     * gives "ZGA".
     */
    public static String toPinyinInitials(String str) {
        String pinyinInitials = "";
        //HanyuPinyinOutputFormat类，设置输出格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        for (int i = 0; i < str.length(); i++) {
            char currentChar = str.charAt(i);
            String[] pinYinArr = new String[0];
            try {
                pinYinArr = PinyinHelper.toHanyuPinyinStringArray(currentChar, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinYinArr != null) {
                pinyinInitials += pinYinArr[0].charAt(0);
            } else {
                pinyinInitials += currentChar;
            }
        }
        return pinyinInitials;

    }

    /** The text with \\, % and _ escaped, for a "like ? escape '\\'" that matches it exactly. */
    public static String escapeLike(String s) {
        // The backslash is doubled first; doing it later would also double the backslashes just
        // added before % and _. Example: a\b_1% becomes a\\b\_1\%.
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public static final int[] typeCodes = new int[]{10000,10001,10002,10008,10004,10005,10006,10001};
}
