/*
 * Static date helpers built on SimpleDateFormat. They give the current time as text, re-format a
 * date string between patterns, format a Date, split a timestamp into year and month, and test for
 * day or night. Each call creates its own formatter in the device's default time zone.
 */
package com.zx.chuaweiwlpt.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取系统时间
 * DateUtil
 */
public class DateUtil {

    private static Date date = new Date();

    private static Calendar calendar = Calendar.getInstance();

    /**
     * 获取当前系统时间格式如:yyyy-MM-dd HH:mm:ss"
     *
     * @return String
     */
    public static String getCurrentTime() {
        // 定义要转化格式为yyyy-MM-dd HH:mm:ss"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return sdf.format(curDate);
    }

    /**
     * 转换日期格式
     *
     * @param fromPattern 源日期字符串的格式
     * @param dateString  源日期字符串
     * @param toPattern   目标格式
     */
    public static String convertDateFormat(String fromPattern, String dateString, String toPattern) {
        String lastDateString = "";
        // Parsing uses Locale.US so English month or weekday names parse whatever the device
        // language is. The output formatter uses the default locale.
        DateFormat originalFormat = new SimpleDateFormat(fromPattern, Locale.US);
        Date date;
        try {
            date = originalFormat.parse(dateString);
            long time = date.getTime();
            lastDateString = new SimpleDateFormat(toPattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns an empty string when dateString does not match fromPattern.
        return lastDateString;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 取年和月
     *
     * @param timeInMillis
     * @return 返回年和月的列表
     */
    public static int[] getYearMonth(long timeInMillis) {
        int[] result = new int[2];
        // Splitting on the dash makes result[0] the four-digit year and result[1] the month, 1 to
        // 12.
        String[] array = new SimpleDateFormat("yyyy-MM").format(timeInMillis).split("-");
        result[0] = Integer.parseInt(array[0]);
        result[1] = Integer.parseInt(array[1]);
        return result;
    }

    /**
     * 判断当前时间是白天还是夜晚。大于6并且小于18点则判断是白天。否则就是晚上
     */
    public static boolean isDaytime() {
        int hour = Integer.parseInt(formatDate(new Date(), "HH"));
        // True for hours 7 through 17 only, so 06:59 and 18:00 both count as night.
        return hour > 6 && hour < 18;
    }
}
