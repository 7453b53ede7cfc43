package com.norlatro.layout.util;

/**
 * 数量显示格式
 */
public class NumberFormatUtil {

    /**
     * 数量，超过 99 显示 99+
     */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * 括号内的数量，如 (3)
     */
    public static String formatCountSuffix(int count) {
        return "(" + formatCount(count) + ")";
    }

    /**
     * 手机号脱敏：138****5678
     */
    public static String maskPhone(String phone) { return Validator.maskMiddle(phone); }
}
