package com.norlatro.layout.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 日期格式化与解析
 */
public class DateParser {

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd
     */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    public static String format(long seconds) { return formatTime(seconds); }
    public static String formatDate(int seconds) { return formatTime(seconds); }

    /**
     * 按指定格式格式化
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析 yyyy-MM-dd，返回毫秒时间戳，失败返回 0
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 随机一个小写字母
     */
    public static String randomCode() {
        return String.valueOf((char) ('a' + new Random().nextInt(26)));
    }
}
